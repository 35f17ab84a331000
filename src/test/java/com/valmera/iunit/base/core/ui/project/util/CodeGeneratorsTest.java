/*
 * Assembles Java source for two test classes and one suite class from the generators' separate
 * pieces, then compiles all three together in memory with the system compiler. source writes the
 * package line and imports first, then splices the members in before the class body's last closing
 * brace. One test case is loaded from a stored file with parameters and the other is built with
 * none, so both kinds of test case pass through the generators. The suite lists both.
 */
package com.valmera.iunit.base.core.ui.project.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentParser;

import java.io.StringWriter;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The classes generated for a test case and for a test suite, put together as the test class
 * builders put them together, compile.
 */
public class CodeGeneratorsTest {

	/**
	 * Compiled class files go to a fresh temporary folder for each run.
	 */
	@TempDir
	Path classes;

	/**
	 * The test class as IUnitTestClass builds it: imports, fields, constructor, parameter function
	 * and test function in the class body.
	 */
	static String testClass(IUnitTestCase testCase, String className) {
		StringBuilder members = new StringBuilder();
		// The fields refer to the test case's XML file under testcases\calc, named after the
		// class.
		for (String field : IUnitCodeGenerator.createClassFields("testcases\\calc\\" + className + ".xml")) {
			members.append(field).append('\n');
		}
		members.append(IUnitCodeGenerator.createConstructor(className, 0));
		members.append(IUnitCodeGenerator.createParameterFunction("calc/" + className));
		members.append(IUnitCodeGenerator.getTestFunctionCode(testCase, 0));
		return source("calc", IUnitCodeGenerator.createImports(), IUnitCodeGenerator.createClassBody(className), members);
	}

	public static String suiteClass(String className, IUnitTestCases testCases) {
		StringBuilder members = new StringBuilder(IUnitTestSuiteCodeGenerator.createClassFields("testsuites\\calc\\" + className + ".xml"))
				.append('\n').append(IUnitTestSuiteCodeGenerator.getBeforeClassFunctionCode()).append('\n')
				.append(IUnitTestSuiteCodeGenerator.getAfterClassFunctionCode()).append('\n');
		return source("calc", IUnitTestSuiteCodeGenerator.createImports(), IUnitTestSuiteCodeGenerator.createClassBody(className, testCases),
				members);
	}

	private static String source(String packageName, List<String> imports, String classBody, CharSequence members) {
		StringBuilder text = new StringBuilder("package ").append(packageName).append(";\n");
		for (String name : imports) {
			text.append("import ").append(name).append(";\n");
		}
		// The last '}' is the class's closing brace. The body up to it, then the members, then
		// that brace give one class with the members inside, e.g. "class X {\n}" becomes "class X
		// {\n" + members + "}". If the body has no '}', end is -1 and the append throws.
		int end = classBody.lastIndexOf('}');
		return text.append(classBody, 0, end).append(members).append(classBody.substring(end)).toString();
	}

	@Test
	void theGeneratedTestAndSuiteClassesCompile() throws Exception {
		Repository repository = new Repository();
		XMLUtils.loadXmlDocument(Paths.get(getClass().getResource("/iunit/ADDNUMBERS.xml").toURI()).toString(),
				new TestCaseXMLContentParser(repository, false), true);
		IUnitTestCase twoParameters = repository.getTestCase();
		IUnitTestCase noParameter = new IUnitTestCase(repository);
		noParameter.setName("NOPARMS");
		// A second test case with no parameters and expected-result mode "F", so the suite refers
		// to two test cases of different shape.
		noParameter.setExpResultMode("F");
		IUnitTestCases suite = new IUnitTestCases(repository);
		suite.add(twoParameters);
		suite.add(noParameter);

		List<JavaFileObject> sources = new ArrayList<JavaFileObject>();
		sources.add(javaSource("calc.ADDNUMBERS", testClass(twoParameters, "ADDNUMBERS")));
		sources.add(javaSource("calc.NOPARMS", testClass(noParameter, "NOPARMS")));
		sources.add(javaSource("calc.NIGHTLY", suiteClass("NIGHTLY", suite)));
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StringWriter errors = new StringWriter();
		// The compile class path is the test's own, so the generated imports resolve against the
		// libraries the tests run with; diagnostics are collected in errors.
		boolean compiled = compiler.getTask(errors, null, null,
				Arrays.asList("-d", classes.toString(), "-cp", System.getProperty("java.class.path")), null, sources).call();
		// On failure the message shows the compiler's errors followed by the generated NOPARMS
		// source.
		assertTrue(compiled, errors.toString() + sources.get(1).getCharContent(true));
	}

	private static JavaFileObject javaSource(String className, String text) {
		// The URI's path must be the class name with a .java ending, because the compiler checks a
		// public class's name against its source file's name.
		return new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return text;
			}
		};
	}
}
