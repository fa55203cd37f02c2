/*
 * Builds a test authentication term, as XML, for a signed bookkeeping file and writes it to the
 * given path. escrever reads the Escrituracao through ArquivoDeEscrituracao and gets the
 * signatures already in the file from the signing service. It hashes the leading part of the file,
 * builds the docSPEDContabil tree with filho, re-parses it, and signs the element with id AUT1
 * using the first key in the PKCS#12 store. ConsultarSituacaoFilho calls it once the program is
 * running, then checks both the term and a copy with numAut changed.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;

/**
 * Um termo de autenticação de teste, como a Junta Comercial o emitiria para o arquivo assinado
 * dado: o hash do arquivo sem assinaturas e as assinaturas da escrituração lidos pelo próprio programa,
 * o documento assinado (XML-DSig, referência ao elemento autenticacao) com o certificado do PKCS#12 dado.
 */
public class TermoAutenticacaoTeste {

	/**
	 * Namespace given to every element that filho creates; the requerente element is created with
	 * a different namespace.
	 */
	private static final String NS = "http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao";

	public static void escrever(String arquivoEscrituracao, Path termo, File repositorio, char[] senha) throws Exception {
		ArquivoDeEscrituracao arquivo = new ArquivoDeEscrituracao(arquivoEscrituracao);
		Escrituracao escrituracao;
		try {
			escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivo);
		} finally {
			// The file handle is closed as soon as the Escrituracao is read, because the later
			// steps reach the file by its path and do not use this handle.
			arquivo.fecharArquivo();
		}
		List<DadosAssinatura> assinaturas = ((IControleAssinarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleAssinarEscrituracao.class)).recuperarInformacoesAssinaturasSemBanco(escrituracao);
		// Only the first getTamanhoArquivoOriginal bytes, as reported by the first signature, are
		// hashed, and the same value fills both hsEsc and hsReq. The list must hold at least one
		// signature, or get(0) throws.
		String hash = UtilitarioHash.geraHashSHA1(new File(arquivoEscrituracao), assinaturas.get(0).getTamanhoArquivoOriginal());
		// The dtIni and dtFin attributes are formatted in the JVM's default time zone.
		SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");

		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		Document doc = fabrica.newDocumentBuilder().newDocument();
		Element raiz = (Element) doc.appendChild(doc.createElementNS(NS, "docSPEDContabil"));
		// The id AUT1 is the target of the signature reference "#AUT1". numAut is the attribute
		// that ConsultarSituacaoFilho rewrites to make the tampered term.
		Element aut = filho(raiz, "autenticacao", "id", "AUT1", "numAut", "35/2025-0001", "versao", "1.0", "dtAut", "2025-03-10",
				"local", "SAO PAULO", "textoDeclaracao",
				"Declaro a exatidão dos termos de abertura e de encerramento do livro digital de características abaixo, por mim examinado e conferido:");
		filho(aut, "idArq", "hsEsc", hash, "hsReq", hash);
		// Name, CNPJ, NIRE and period come from the file that was read; indEsc, numOrd and natLiv
		// are fixed values.
		filho(aut, "idEsc", "uf", "SP", "nome", escrituracao.getNomeContribuinte(), "cnpj", escrituracao.getCnpj(), "nire", escrituracao.getNire(),
				"indEsc", "G", "dtIni", data.format(escrituracao.getDataInicial()), "dtFin", data.format(escrituracao.getDataFinal()),
				"numOrd", "1", "natLiv", "DIARIO GERAL");
		// Built by hand instead of with filho, because this element belongs to a different
		// namespace from NS.
		Element requerente = doc.createElementNS("http://www.sped.fazenda.gov.br/SPEDContabil/TiposComuns", "requerente");
		requerente.setAttribute("cpf", "52998224725");
		requerente.setAttribute("nome", "RESPONSAVEL TESTE");
		requerente.setAttribute("cargo", "ADMINISTRADOR");
		filho(aut, "requerentes").appendChild(requerente);
		Element assinaturasEsc = filho(aut, "assinaturasEsc");
		// One assinatura element per signature in the file, in list order, each holding the Base64
		// of the raw signature bytes.
		for (DadosAssinatura assinatura : assinaturas) {
			filho(assinaturasEsc, "assinatura").setTextContent(Base64.getEncoder().encodeToString(assinatura.getBytesAssinatura()));
		}
		// relido do texto, para que as declarações de namespace estejam no DOM que a assinatura canoniza
		java.io.ByteArrayOutputStream texto = new java.io.ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(texto));
		// The factory is namespace-aware, so the parsed elements carry the namespaces of the
		// serialized text.
		doc = fabrica.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(texto.toByteArray()));
		// raiz must be taken from the new document; the old element belongs to the discarded tree,
		// and signing it would not reach the output.
		raiz = doc.getDocumentElement();
		((Element) raiz.getFirstChild()).setIdAttribute("id", true);

		KeyStore p12 = KeyStore.getInstance("PKCS12");
		try (FileInputStream entrada = new FileInputStream(repositorio)) {
			// The same password opens the store here and recovers the private key below.
			p12.load(entrada, senha);
		}
		// Only the first alias is used, so a store with several entries signs with whichever entry
		// the enumeration yields first.
		String alias = p12.aliases().nextElement();
		XMLSignatureFactory xml = XMLSignatureFactory.getInstance("DOM");
		// The SHA-256 digest covers the element whose id attribute was marked as an ID after the
		// re-parse; without that marking, "#AUT1" would not resolve.
		Reference referencia = xml.newReference("#AUT1", xml.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(xml.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
		// Inclusive canonicalization takes in the namespace declarations in scope, which is why
		// the tree is re-parsed first.
		SignedInfo assinado = xml.newSignedInfo(xml.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				xml.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Collections.singletonList(referencia));
		KeyInfoFactory chaves = xml.getKeyInfoFactory();
		// The KeyInfo holds the store's certificate, so the signer's key can be read from the
		// document. DOMSignContext on raiz adds the Signature as the last child of the root, after
		// autenticacao.
		xml.newXMLSignature(assinado, chaves.newKeyInfo(Collections.singletonList(chaves.newX509Data(
				Collections.singletonList((X509Certificate) p12.getCertificate(alias))))))
				.sign(new DOMSignContext((PrivateKey) p12.getKey(alias, senha), raiz));
		// The whole signed document is written to termo, replacing any existing file.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(termo.toFile()));
	}

	/**
	 * Attributes are given as name and value pairs, without a namespace. For example, filho(aut,
	 * "idArq", "hsEsc", h, "hsReq", h) sets hsEsc when i is 0 and hsReq when i is 2. An odd count
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static Element filho(Element pai, String nome, String... atributos) {
		Element e = (Element) pai.appendChild(pai.getOwnerDocument().createElementNS(NS, nome));
		for (int i = 0; i < atributos.length; i += 2) {
			e.setAttribute(atributos[i], atributos[i + 1]);
		}
		return e;
	}
}
