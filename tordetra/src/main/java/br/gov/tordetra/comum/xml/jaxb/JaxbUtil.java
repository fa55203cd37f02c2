package br.gov.tordetra.comum.xml.jaxb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;

/**
 * Conversão de objetos JAXB de/para XML. Serve às classes anotadas com jakarta.xml.bind e às
 * anotadas com javax.xml.bind: a API usada é escolhida pelas anotações da classe (ou do
 * ObjectFactory do pacote).
 */
public final class JaxbUtil {

	private JaxbUtil() {
	}

	/** O objeto em XML (UTF-8), para leitura. */
	public static InputStream marshall(Class<?> classe, Object objeto) throws ExcecaoSerializacaoXml {
		// The whole XML is held in memory. The returned stream reads a byte copy taken after
		// marshalling ends.
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		try {
			if (usaJakarta(classe)) {
				// A JAXBContext is built on every call.
				jakarta.xml.bind.Marshaller m = jakarta.xml.bind.JAXBContext.newInstance(classe).createMarshaller();
				m.setProperty(jakarta.xml.bind.Marshaller.JAXB_ENCODING, "UTF-8");
				m.marshal(objeto, saida);
			} else {
				javax.xml.bind.Marshaller m = javax.xml.bind.JAXBContext.newInstance(classe).createMarshaller();
				m.setProperty(javax.xml.bind.Marshaller.JAXB_ENCODING, "UTF-8");
				m.marshal(objeto, saida);
			}
		} catch (jakarta.xml.bind.JAXBException | javax.xml.bind.JAXBException e) {
			throw new ExcecaoSerializacaoXml("Não foi possível converter " + classe.getName() + " em XML.", e);
		}
		return new ByteArrayInputStream(saida.toByteArray());
	}

	/** O objeto em DOM, com o contexto JAXB do pacote dado. */
	public static Document marshall(String pacote, Object objeto) throws ExcecaoSerializacaoXml {
		// The document is namespace-aware so that marshalled namespaces are kept.
		Document documento = novoDocumento();
		try {
			if (usaJakarta(pacote)) {
				// The context is built with this class's loader, so the package's ObjectFactory or
				// jaxb.index must be visible to it.
				jakarta.xml.bind.JAXBContext.newInstance(pacote, JaxbUtil.class.getClassLoader()).createMarshaller()
						.marshal(objeto, documento);
			} else {
				javax.xml.bind.JAXBContext.newInstance(pacote, JaxbUtil.class.getClassLoader()).createMarshaller()
						.marshal(objeto, documento);
			}
		} catch (jakarta.xml.bind.JAXBException | javax.xml.bind.JAXBException e) {
			throw new ExcecaoSerializacaoXml("Não foi possível converter o objeto em XML (" + pacote + ").", e);
		}
		return documento;
	}

	/** O objeto lido do XML da entrada. */
	public static Object unmarshall(Class<?> classe, InputStream entrada) throws ExcecaoSerializacaoXml {
		try {
			if (usaJakarta(classe)) {
				// Unlike the package variant, a JAXBElement result is returned as is here.
				return jakarta.xml.bind.JAXBContext.newInstance(classe).createUnmarshaller().unmarshal(entrada);
			}
			return javax.xml.bind.JAXBContext.newInstance(classe).createUnmarshaller().unmarshal(entrada);
		} catch (jakarta.xml.bind.JAXBException | javax.xml.bind.JAXBException e) {
			throw new ExcecaoSerializacaoXml("Não foi possível ler " + classe.getName() + " do XML.", e);
		}
	}

	/** O objeto lido do nó DOM, com o contexto JAXB do pacote dado. */
	public static Object unmarshall(String pacote, Node no) throws ExcecaoSerializacaoXml {
		try {
			Object resultado;
			if (usaJakarta(pacote)) {
				resultado = jakarta.xml.bind.JAXBContext.newInstance(pacote, JaxbUtil.class.getClassLoader())
						.createUnmarshaller().unmarshal(no);
				// Types without a root element come back wrapped in a JAXBElement, so only the
				// wrapped value is returned.
				if (resultado instanceof jakarta.xml.bind.JAXBElement<?> elemento) {
					resultado = elemento.getValue();
				}
			} else {
				resultado = javax.xml.bind.JAXBContext.newInstance(pacote, JaxbUtil.class.getClassLoader())
						.createUnmarshaller().unmarshal(no);
				if (resultado instanceof javax.xml.bind.JAXBElement<?> elemento) {
					resultado = elemento.getValue();
				}
			}
			return resultado;
		} catch (jakarta.xml.bind.JAXBException | javax.xml.bind.JAXBException e) {
			throw new ExcecaoSerializacaoXml("Não foi possível ler o objeto do XML (" + pacote + ").", e);
		}
	}

	private static Document novoDocumento() {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		try {
			return fabrica.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** true se a classe (ou uma superclasse) tem anotações jakarta.xml.bind. */
	static boolean usaJakarta(Class<?> classe) {
		// The search walks up the superclasses, and the first annotation from either API decides.
		// A class with no annotation from either API counts as jakarta.
		for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Annotation a : c.getAnnotations()) {
				String nome = a.annotationType().getName();
				if (nome.startsWith("jakarta.xml.bind.")) {
					return true;
				}
				if (nome.startsWith("javax.xml.bind.")) {
					return false;
				}
			}
		}
		return true;
	}

	/** Decide pelo ObjectFactory do pacote (o primeiro, se vários separados por ":"). */
	static boolean usaJakarta(String pacote) {
		// For "a.b:c.d" only "a.b" is looked at.
		String primeiro = pacote.split(":")[0];
		try {
			// Passing false loads ObjectFactory without initialising it.
			return usaJakarta(Class.forName(primeiro + ".ObjectFactory", false, JaxbUtil.class.getClassLoader()));
		} catch (ClassNotFoundException e) {
			// A package without ObjectFactory, one using only jaxb.index for example, counts as
			// jakarta.
			return true;
		}
	}
}
