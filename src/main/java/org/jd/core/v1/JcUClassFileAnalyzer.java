/*
 * Parses compiled class files with a shared static jd-core deserializer. getClassInfo reads a file
 * from disk and returns the raw ClassFile model. loadData reads JcAppInfo annotations into JcApp
 * objects through private helpers: getAttribute finds an element by name, and the typed helpers
 * cast and unwrap its constant.
 */
package org.jd.core.v1;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;

import jc.lib.lang.app.JcApp;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcAppVersion;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;

import org.jd.core.v1.api.loader.Loader;
import org.jd.core.v1.model.classfile.ClassFile;
import org.jd.core.v1.model.classfile.attribute.Annotation;
import org.jd.core.v1.model.classfile.attribute.Annotations;
import org.jd.core.v1.model.classfile.attribute.ElementValue;
import org.jd.core.v1.model.classfile.attribute.ElementValueEnumConstValue;
import org.jd.core.v1.model.classfile.attribute.ElementValuePair;
import org.jd.core.v1.model.classfile.attribute.ElementValuePrimitiveType;
import org.jd.core.v1.model.classfile.constant.ConstantInteger;
import org.jd.core.v1.model.classfile.constant.ConstantUtf8;
import org.jd.core.v1.service.deserializer.classfile.ClassFileDeserializer;

public class JcUClassFileAnalyzer {
	private static final ClassFileDeserializer deserializer = new ClassFileDeserializer();

	/**
	 * A fresh loader per call is needed because each loader yields its bytes only once.
	 */
	public static ClassFile getClassInfo(File pFile) throws Exception {
		final JcPseudoClassLoader loader = new JcPseudoClassLoader(pFile.toPath());
		return deserializer.loadClassFile(loader, "");
	}
	public static ArrayList<JcApp> loadData(final Loader pLoader) throws Exception {
		final ClassFile classInfo = deserializer.loadClassFile(pLoader, "");
		// Returns null when the class has no runtime-visible annotations, and an empty list when
		// none of them is JcAppInfo.
		final Annotations runtimeAnnotations = classInfo.getAttribute("RuntimeVisibleAnnotations");
		if(runtimeAnnotations==null) {
			return null;
		}
		final ArrayList<JcApp> ret = new ArrayList<>();
		for(final Annotation annotation : runtimeAnnotations.getAnnotations()) {
			// For example "jc.lib.lang.app.JcAppInfo" becomes "jc/lib/lang/app/JcAppInfo;",
			// matching the descriptor's tail after its "L".
			final String CHECK = JcAppInfo.class.getName().replace(".", "/") + ";";
			if(annotation.getDescriptor().endsWith(CHECK)) {
				// Every element read must be present, or a NullPointerException follows from the
				// null getAttribute returns.
				final String title = getAttribute_string(annotation.getElementValuePairs(), "aTitle");
				final JcAppVersion version = getAttribute_JcAppVersion(annotation.getElementValuePairs());
				final LocalDate releaseDate = getAttribute_ReleaseDate(annotation.getElementValuePairs());
				final JcApp app = JcUApp.init(title, version, releaseDate);
				ret.add(app);
			}
		}
		return ret;
	}

	/**
	 * The first pair with the exact name wins; null when absent.
	 */
	private static ElementValue getAttribute(final ElementValuePair[] pElementValuePairs, final String pTag) {
		for(final ElementValuePair pair : pElementValuePairs) {
			if(pair.getElementName().equals(pTag)) {
				return pair.getElementValue();
			}
		}
		return null;
	}
	/**
	 * The cast throws ClassCastException for non-primitive elements; strings unwrap to
	 * ConstantUtf8.
	 */
	private static String getAttribute_string(final ElementValuePair[] pElementValuePairs, final String pTag) {
		final ElementValue value = getAttribute(pElementValuePairs, pTag);
		final ElementValuePrimitiveType primitive = (ElementValuePrimitiveType)value;
		final ConstantUtf8 utf8 = primitive.getConstValue();
		return utf8.getValue();
	}

	/**
	 * Int-like element values unwrap to ConstantInteger.
	 */
	private static int getAttribute_int(final ElementValuePair[] pElementValuePairs, final String pTag) {
		final ElementValue value = getAttribute(pElementValuePairs, pTag);
		final ElementValuePrimitiveType primitive = (ElementValuePrimitiveType)value;
		final ConstantInteger integer = primitive.getConstValue();
		return integer.getValue();
	}

	private static String getAttribute_enumName(final ElementValuePair[] pElementValuePairs, final String pTag) {
		final ElementValue value = getAttribute(pElementValuePairs, pTag);
		final ElementValueEnumConstValue enumValue = (ElementValueEnumConstValue)value;
		return enumValue.getConstName();
	}

	/**
	 * The state must name a JcEAppReleaseState constant exactly, or valueOf throws
	 * IllegalArgumentException.
	 */
	private static JcAppVersion getAttribute_JcAppVersion(final ElementValuePair[] pElementValuePairs) {
		final int major    = getAttribute_int(pElementValuePairs, "bVMjr");
		final int minor    = getAttribute_int(pElementValuePairs, "cVMnr");
		final int security = getAttribute_int(pElementValuePairs, "dVSec");
		final String state = getAttribute_enumName(pElementValuePairs, "eVState");
		return new JcAppVersion(major, minor, security, JcEAppReleaseState.valueOf(state));
	}

	/**
	 * Invalid combinations such as month 13 make LocalDate.of throw DateTimeException.
	 */
	private static LocalDate getAttribute_ReleaseDate(final ElementValuePair[] pElementValuePairs) {
		final int year = getAttribute_int(pElementValuePairs, "fRelYr");
		final int month = getAttribute_int(pElementValuePairs, "gRelMth");
		final int day = getAttribute_int(pElementValuePairs, "hRelDy");
		return LocalDate.of(year, month, day);
	}

}
