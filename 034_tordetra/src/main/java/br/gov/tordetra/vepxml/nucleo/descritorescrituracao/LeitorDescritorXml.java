package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoEnumInexistente;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;

/**
 * Lê o descritor.xml legível (o build o serializa em descritor.obj, GeradorDescritorSerializado).
 * Formato:
 *
 * <pre>
 * &lt;descritor id="3001" versao="1"&gt;
 *   &lt;bloco id="0" descricao="Abertura"&gt;
 *     &lt;registro id="0000" nivel="0" ocorrencia="UM_POR_ARQUIVO" obrigatoriedade="O" chave="REG"&gt;
 *       &lt;campo id="REG" tipo="C" tamanho="4" obrigatoriedade="O"/&gt;
 *       &lt;registro id="0001"&gt;...&lt;/registro&gt;   (um filho)
 *     &lt;/registro&gt;
 *   &lt;/bloco&gt;
 * &lt;/descritor&gt;
 * </pre>
 *
 * Registro: rotulo e descricao (padrão: o id), nivel (só para os de um bloco; padrão 1), ocorrencia
 * (EnumTipoOcorrencia, padrão VARIOS_POR_PAI), obrigatoriedade (código ou nome de
 * EnumTipoObrigatoriedadeRegistro, padrão F), chave (ids de campos separados por vírgula). Campo:
 * tipo (código ou nome de EnumTipoCampo, padrão C), tamanho, decimais, obrigatoriedade (padrão F),
 * mascara, tamanhoFixo; filho &lt;valoresValidos valores="0=Descrição;1=..." dataSource="..."/&gt; (MetadadosValorValido).
 * Os registros entram no descritor na ordem do documento; os campos, na
 * posição em que aparecem (a partir de 1).
 *
 * <p>Validadores e objetos (criados pela FabricaObjetosVep):
 *
 * <pre>
 * &lt;descritor ...&gt;
 *   &lt;objeto id="TABELA_UF" classe="pacote.TabelaUf"&gt;&lt;parametro nome="arquivo" valor="uf.txt"/&gt;&lt;/objeto&gt;
 *   &lt;bloco ...&gt;
 *     &lt;registro ...&gt;
 *       &lt;campo id="CNPJ" tamanho="14"&gt;
 *         &lt;validador id="REGRA_DIGITO_CNPJ" classe="...ValidadorCNPJ"/&gt;            (tipo padrão: VALIDADOR_CAMPO)
 *       &lt;/campo&gt;
 *       &lt;validador id="REGRA_X" classe="pacote.RegraX" tipo="VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS"&gt;
 *         &lt;parametro nome="campo" valor="VL"/&gt;
 *       &lt;/validador&gt;                                                            (tipo padrão: VALIDADOR_APOS_LEITURA_REGISTRO)
 * </pre>
 *
 * objeto (filho de descritor): id, classe e parâmetros de um objeto do configurador
 * (FabricaObjetosVep.getInstanciaPorId). validador (filho de registro ou de campo): id, classe, tipo
 * (nome de EnumTipoValidador), habilitadoNaEdicao (padrão true) e parâmetros (passados a
 * parametrizar); os de um registro vêm depois dos seus campos e antes dos registros filhos, na ordem
 * do documento, que é a ordem de execução.
 */
public final class LeitorDescritorXml {

	private LeitorDescritorXml() {
	}

	public static DescritorEscrituracao ler(InputStream xml) throws ExcecaoVEP {
		if (xml == null) {
			throw new ExcecaoVEP("Descritor da escrituração não encontrado.");
		}
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(false);
			Element raiz = fabrica.newDocumentBuilder().parse(xml).getDocumentElement();
			if (!"descritor".equals(raiz.getTagName())) {
				throw new ExcecaoVEP("O documento não é um descritor: <" + raiz.getTagName() + ">");
			}
			DescritorEscrituracao descritor = new DescritorEscrituracao(exigir(raiz, "id"), exigir(raiz, "versao"));
			for (Element objeto : filhos(raiz, "objeto")) {
				MetadadosObjetoConfigurador metadados = new MetadadosObjetoConfigurador(exigir(objeto, "id"), exigir(objeto, "classe"));
				parametros(objeto, metadados);
				descritor.getConfigurador().adicionarMetadadosObjetoConfigurador(metadados);
			}
			for (Element bloco : filhos(raiz, "bloco")) {
				MetadadosBloco metadadosBloco = new MetadadosBloco(exigir(bloco, "id"), bloco.getAttribute("descricao"));
				descritor.adicionarMetadadosBloco(metadadosBloco);
				for (Element registro : filhos(bloco, "registro")) {
					MetadadosRegistro metadados = registro(registro);
					metadados.setNivel(inteiro(registro, "nivel", 1));
					metadadosBloco.getMetadadosRegistros().add(metadados);
					adicionar(descritor, registro, metadados);
				}
			}
			return descritor;
		} catch (ParserConfigurationException | SAXException | IOException | RuntimeException e) {
			throw new ExcecaoVEP("Erro ao ler o descritor da escrituração: " + e.getMessage(), e);
		}
	}

	/** Acrescenta o registro ao descritor e, depois dele, os seus filhos (em profundidade). */
	private static void adicionar(DescritorEscrituracao descritor, Element elemento, MetadadosRegistro registro)
			throws ExcecaoVEP {
		descritor.adicionarMetadadosRegistro(registro);
		for (Element filho : filhos(elemento, "registro")) {
			MetadadosRegistro metadadosFilho = registro(filho);
			registro.adicionarFilho(metadadosFilho);
			adicionar(descritor, filho, metadadosFilho);
		}
	}

	private static MetadadosRegistro registro(Element e) throws ExcecaoVEP {
		String id = exigir(e, "id");
		MetadadosRegistro registro = new MetadadosRegistro(id, texto(e, "rotulo", id), texto(e, "descricao", id));
		if (e.hasAttribute("ocorrencia")) {
			registro.setTipoOcorrencia(EnumTipoOcorrencia.valueOf(e.getAttribute("ocorrencia").trim()));
		}
		if (e.hasAttribute("obrigatoriedade")) {
			registro.setTipoObrigatoriedade(obrigatoriedadeRegistro(e.getAttribute("obrigatoriedade")));
		}
		if (!e.getAttribute("chave").trim().isEmpty()) {
			registro.setChave(e.getAttribute("chave").trim().split("\\s*,\\s*"));
		}
		int posicao = 1;
		for (Element c : filhos(e, "campo")) {
			String idCampo = exigir(c, "id");
			EnumTipoCampo tipo;
			try {
				tipo = EnumTipoCampo.get(texto(c, "tipo", "C"));
			} catch (ExcecaoEnumInexistente ex) {
				throw new ExcecaoVEP(ex.getMessage(), ex);
			}
			MetadadosCampo campo = new MetadadosCampo(idCampo, texto(c, "rotulo", idCampo), texto(c, "descricao", idCampo), tipo,
					inteiro(c, "tamanho", 0), inteiro(c, "decimais", 0));
			campo.setPosicao(posicao++);
			campo.setObrigatoriedade(obrigatoriedadeCampo(texto(c, "obrigatoriedade", "F")));
			if (c.hasAttribute("mascara")) {
				campo.setMascara(c.getAttribute("mascara"));
			}
			campo.setTamanhoFixo(Boolean.parseBoolean(c.getAttribute("tamanhoFixo")));
			registro.addMetadados(campo);
			for (Element v : filhos(c, "validador")) {
				campo.addMetadados(validador(v, EnumTipoValidador.VALIDADOR_CAMPO));
			}
			for (Element v : filhos(c, "valoresValidos")) {
				campo.addMetadados(new MetadadosValorValido(v));
			}
		}
		for (Element v : filhos(e, "validador")) {
			registro.addMetadados(validador(v, EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO));
		}
		return registro;
	}

	private static MetadadosValidador validador(Element v, EnumTipoValidador tipoPadrao) throws ExcecaoVEP {
		EnumTipoValidador tipo = tipoPadrao;
		if (!v.getAttribute("tipo").trim().isEmpty()) {
			try {
				tipo = EnumTipoValidador.valueOf(v.getAttribute("tipo").trim());
			} catch (IllegalArgumentException ex) {
				throw new ExcecaoVEP("Tipo de validador inexistente: " + v.getAttribute("tipo"), ex);
			}
		}
		MetadadosValidador metadados = new MetadadosValidador(exigir(v, "id"), exigir(v, "classe"), tipo);
		if (v.hasAttribute("habilitadoNaEdicao")) {
			metadados.setHabilitadoNaEdicao(Boolean.parseBoolean(v.getAttribute("habilitadoNaEdicao").trim()));
		}
		parametros(v, metadados);
		return metadados;
	}

	/** Os &lt;parametro nome="..." valor="..."/&gt; do elemento, como texto. */
	private static void parametros(Element e, MetadadosObjeto metadados) throws ExcecaoVEP {
		for (Element p : filhos(e, "parametro")) {
			metadados.getParametros().put(exigir(p, "nome"), p.getAttribute("valor"));
		}
	}

	private static EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistro(String valor) throws ExcecaoVEP {
		for (EnumTipoObrigatoriedadeRegistro o : EnumTipoObrigatoriedadeRegistro.values()) {
			if (o.getCodigo().equalsIgnoreCase(valor.trim()) || o.name().equalsIgnoreCase(valor.trim())) {
				return o;
			}
		}
		throw new ExcecaoVEP("Obrigatoriedade de registro inexistente: " + valor);
	}

	private static EnumTipoObrigatoriedadeCampo obrigatoriedadeCampo(String valor) throws ExcecaoVEP {
		for (EnumTipoObrigatoriedadeCampo o : EnumTipoObrigatoriedadeCampo.values()) {
			if (o.getCodigo().equalsIgnoreCase(valor.trim()) || o.name().equalsIgnoreCase(valor.trim())) {
				return o;
			}
		}
		throw new ExcecaoVEP("Obrigatoriedade de campo inexistente: " + valor);
	}

	private static java.util.List<Element> filhos(Element pai, String nome) {
		java.util.List<Element> lista = new java.util.ArrayList<>();
		for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nome.equals(((Element) n).getTagName())) {
				lista.add((Element) n);
			}
		}
		return lista;
	}

	private static String exigir(Element e, String atributo) throws ExcecaoVEP {
		String valor = e.getAttribute(atributo).trim();
		if (valor.isEmpty()) {
			throw new ExcecaoVEP("<" + e.getTagName() + "> sem o atributo " + atributo);
		}
		return valor;
	}

	private static String texto(Element e, String atributo, String padrao) {
		return e.hasAttribute(atributo) ? e.getAttribute(atributo) : padrao;
	}

	private static int inteiro(Element e, String atributo, int padrao) {
		String valor = e.getAttribute(atributo).trim();
		return valor.isEmpty() ? padrao : Integer.parseInt(valor);
	}
}
