package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoGerador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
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
 * do documento, que é a ordem de execução. obrigatoriedade (filho de registro, com o registro
 * obrigatoriedade="FC"): classe (IObrigatoriedade), idMsgObrigatorio e idMsgNaoDeveExistir.
 * gerador (filho de registro): id, classe (IGeradorRegistrosFaltantes, IGeradorAoLerRegistro ou
 * IGeradorAoTerminarLeituraDeTodosRegistros), tipo (nome de EnumTipoGerador, padrão
 * GERADOR_REGISTROS_FALTANTES) e parâmetros; os geradores que a geração de registros dispara.
 * gravadorSessao (filho de registro): id e classe (IGravadorSessao), que põe o registro lido ou
 * aberto na sessão.
 *
 * <p>Edição (opcional; sem ela, o editor usa os padrões: campo exibido e habilitado numa linha
 * própria, componente pelo tipo; registro exibido, botões padrão):
 *
 * <pre>
 * &lt;registro id="0000" ...&gt;
 *   &lt;campo id="NOME" ...&gt;
 *     &lt;edicao exibir="true" habilitado="true" x="0" y="1" largura="300" componente="TEXTO" valorPadrao="" exibirRotulo="true"&gt;
 *       &lt;outro chave="MES_1" valores="A;B"/&gt;                           (MetadadosEdicaoCampo.getOutros: RegistroOutro)
 *     &lt;/edicao&gt;
 *     &lt;outro chave="observadores" valores="pacote.ObsNome:UF,CIDADE;pacote.Outro"/&gt;   (MetadadosCampo.getOutros)
 *   &lt;/campo&gt;
 *   &lt;edicao exibir="true" exibirRegistrosFilhos="true" exibirRegistroUnicoSemTabela="false"
 *           gravarCampoInvalido="false" gravarRegistroExistente="false"&gt;
 *     &lt;botao id="salvar" acao="pacote.ActionSalvarX" texto="Salvar" tooltip="..." icone="..."/&gt;
 *     &lt;botao id="gerar" acao="pacote.ActionGerar" texto="Gerar"&gt;&lt;parametro nome="p" valor="v"/&gt;&lt;/botao&gt;
 *   &lt;/edicao&gt;
 *   &lt;outro chave="observadoresEdicao" valores="pacote.ObservadorRegistroX"/&gt;          (MetadadosRegistro.getOutros)
 * </pre>
 *
 * Campo &lt;edicao&gt; (MetadadosEdicaoCampo): exibir e habilitado (padrão true), x (coluna) e y
 * (linha) no formulário (padrão 0), largura em pixels (0: a do componente), componente (código ou
 * nome de EnumComponentesSwixml, ou código de um componente customizado; sem ele, pelo tipo do
 * campo), valorPadrao (valor de um registro novo; padrão vazio), exibirRotulo (padrão true).
 * Registro &lt;edicao&gt; (MetadadosEdicaoRegistro): os atributos acima (padrões: exibir e
 * exibirRegistrosFilhos true, os outros false) e os &lt;botao&gt; (MetadadosEdicaoBotaoPainelBotoes,
 * em MetadadosEdicaoPainelBotoes): id, acao (classe IActionEdicao), texto (padrão: o id), tooltip,
 * icone, classe (o botão, JButtonVepAbstrato; padrão: o da barra) e parâmetros; um botão de id salvar,
 * cancelar, incluir ou excluir (UtilEdicao.BOTAO_*) troca a ação do botão padrão; os demais entram
 * na barra de botões (menos os de ação ActionBotaoSalvar) e no rodapé do formulário.
 * &lt;outro chave="..." valores="v1;v2"/&gt; (filho de registro ou de campo; repetir a chave acrescenta
 * valores): as entradas de getOutros(), String[] separados por ';'. Chaves que o editor lê
 * (UtilEdicao): no campo, observadores ("classe" ou "classe:CAMPO1,CAMPO2"); no registro,
 * observadoresEdicao, observadoresLeitura, listenersSelecao (classes), criadorAbas (classe do
 * criador de abas), menu (opção que o criador lê) e filtro.CAMPO (valor que filtra a aba do registro),
 * estas levadas como propriedades do registro na árvore gerada do descritor (FabricaArvoreDefinidaNoDescritor); e
 * também multilinhas, obrigatorioimportacao etc., lidas por outras partes.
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
			// Without namespaces, tag names are compared exactly as written, prefix included.
			fabrica.setNamespaceAware(false);
			Element raiz = fabrica.newDocumentBuilder().parse(xml).getDocumentElement();
			if (!"descritor".equals(raiz.getTagName())) {
				throw new ExcecaoVEP("O documento não é um descritor: <" + raiz.getTagName() + ">");
			}
			// id and versao must be present and not blank.
			DescritorEscrituracao descritor = new DescritorEscrituracao(exigir(raiz, "id"), exigir(raiz, "versao"));
			// <objeto> and <bloco> are gathered separately, so their relative position under the
			// root does not matter.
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
					// Only top-level registros of a bloco get nivel (default 1). Nested registros
					// are built in adicionar and keep MetadadosRegistro's own value.
					metadados.setNivel(inteiro(registro, "nivel", 1));
					metadadosBloco.getMetadadosRegistros().add(metadados);
					// Only top-level registros go into the bloco's list. Nested ones reach the
					// descriptor through adicionar.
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
		// The parent is added before its children, so the order is depth-first document order:
		// 0000 gets 0, its child 0001 gets 1.
		descritor.adicionarMetadadosRegistro(registro);
		for (Element filho : filhos(elemento, "registro")) {
			MetadadosRegistro metadadosFilho = registro(filho);
			registro.adicionarFilho(metadadosFilho);
			adicionar(descritor, filho, metadadosFilho);
		}
	}

	private static MetadadosRegistro registro(Element e) throws ExcecaoVEP {
		String id = exigir(e, "id");
		// The id is used only when rotulo or descricao is absent. An empty attribute gives "".
		MetadadosRegistro registro = new MetadadosRegistro(id, texto(e, "rotulo", id), texto(e, "descricao", id));
		if (e.hasAttribute("ocorrencia")) {
			// Must be the exact enum name after trimming. An unknown name throws
			// IllegalArgumentException, which ler wraps.
			registro.setTipoOcorrencia(EnumTipoOcorrencia.valueOf(e.getAttribute("ocorrencia").trim()));
		}
		if (e.hasAttribute("obrigatoriedade")) {
			registro.setTipoObrigatoriedade(obrigatoriedadeRegistro(e.getAttribute("obrigatoriedade")));
		}
		if (!e.getAttribute("chave").trim().isEmpty()) {
			// "REG , CNPJ" becomes {"REG", "CNPJ"}. A blank chave leaves the registro's default
			// untouched.
			registro.setChave(e.getAttribute("chave").trim().split("\\s*,\\s*"));
		}
		// Only <campo> children advance the position, starting at 1. Other children do not count.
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
			// An absent attribute parses as false. Only "true" in any case gives true.
			campo.setTamanhoFixo(Boolean.parseBoolean(c.getAttribute("tamanhoFixo")));
			registro.addMetadados(campo);
			for (Element v : filhos(c, "validador")) {
				campo.addMetadados(validador(v, EnumTipoValidador.VALIDADOR_CAMPO));
			}
			for (Element v : filhos(c, "valoresValidos")) {
				campo.addMetadados(new MetadadosValorValido(v));
			}
			for (Element ed : filhos(c, "edicao")) {
				campo.addMetadados(edicaoCampo(ed));
			}
			outros(c, campo.getOutros());
		}
		// Registro validators come after all campos, in document order, with the tipo defaulting
		// to VALIDADOR_APOS_LEITURA_REGISTRO.
		for (Element v : filhos(e, "validador")) {
			registro.addMetadados(validador(v, EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO));
		}
		for (Element g : filhos(e, "gerador")) {
			MetadadosGeradorRegistro gerador;
			try {
				gerador = new MetadadosGeradorRegistro(exigir(g, "id"), exigir(g, "classe"),
						EnumTipoGerador.valueOf(texto(g, "tipo", EnumTipoGerador.GERADOR_REGISTROS_FALTANTES.name())));
			} catch (IllegalArgumentException ex) {
				throw new ExcecaoVEP("Tipo de gerador inexistente: " + g.getAttribute("tipo"), ex);
			}
			parametros(g, gerador);
			registro.addMetadados(gerador);
		}
		for (Element g : filhos(e, "gravadorSessao")) {
			registro.addMetadados(new MetadadosGravadorSessao(exigir(g, "id"), exigir(g, "classe")));
		}
		// With several <obrigatoriedade> (or <edicao>) children, each call overwrites the last, so
		// the last one wins.
		for (Element o : filhos(e, "obrigatoriedade")) {
			registro.setMetadadoObrigatoriedade(new MetadadosObrigatoriedade(exigir(o, "classe"),
					o.getAttribute("idMsgObrigatorio"), o.getAttribute("idMsgNaoDeveExistir")));
		}
		for (Element ed : filhos(e, "edicao")) {
			registro.setMetadadosEdicaoRegistro(edicaoRegistro(ed));
		}
		outros(e, registro.getOutros());
		return registro;
	}

	private static MetadadosValidador validador(Element v, EnumTipoValidador tipoPadrao) throws ExcecaoVEP {
		EnumTipoValidador tipo = tipoPadrao;
		// A blank tipo keeps the default passed by the caller.
		if (!v.getAttribute("tipo").trim().isEmpty()) {
			try {
				tipo = EnumTipoValidador.valueOf(v.getAttribute("tipo").trim());
			} catch (IllegalArgumentException ex) {
				throw new ExcecaoVEP("Tipo de validador inexistente: " + v.getAttribute("tipo"), ex);
			}
		}
		MetadadosValidador metadados = new MetadadosValidador(exigir(v, "id"), exigir(v, "classe"), tipo);
		// When absent, MetadadosValidador keeps its own default. When present, anything but "true"
		// disables it.
		if (v.hasAttribute("habilitadoNaEdicao")) {
			metadados.setHabilitadoNaEdicao(Boolean.parseBoolean(v.getAttribute("habilitadoNaEdicao").trim()));
		}
		parametros(v, metadados);
		return metadados;
	}

	/** &lt;edicao&gt; de um campo: MetadadosEdicaoCampo e os seus &lt;outro&gt; (RegistroOutro). */
	private static MetadadosEdicaoCampo edicaoCampo(Element ed) throws ExcecaoVEP {
		String componente = ed.getAttribute("componente").trim();
		// A numeric value is kept as written, which allows custom component codes. A name is
		// converted to its EnumComponentesSwixml code. Empty becomes null, so the editor picks by
		// field type.
		if (!componente.isEmpty() && !componente.matches("\\d+")) {
			try {
				componente = String.valueOf(EnumComponentesSwixml.valueOf(componente).getCodigo());
			} catch (IllegalArgumentException ex) {
				throw new ExcecaoVEP("Componente de edição inexistente: " + componente, ex);
			}
		}
		MetadadosEdicaoCampo edicao = new MetadadosEdicaoCampo(booleano(ed, "exibir", true), booleano(ed, "habilitado", true),
				inteiro(ed, "x", 0), inteiro(ed, "y", 0), inteiro(ed, "largura", 0), componente.isEmpty() ? null : componente,
				texto(ed, "valorPadrao", ""), booleano(ed, "exibirRotulo", true));
		for (Element o : filhos(ed, "outro")) {
			edicao.getOutros().add(new RegistroOutro(exigir(o, "chave"), valores(o)));
		}
		return edicao;
	}

	/** &lt;edicao&gt; de um registro: MetadadosEdicaoRegistro e os seus &lt;botao&gt;. */
	private static MetadadosEdicaoRegistro edicaoRegistro(Element ed) throws ExcecaoVEP {
		MetadadosEdicaoRegistro edicao = new MetadadosEdicaoRegistro();
		edicao.setExibir(booleano(ed, "exibir", true));
		edicao.setExibirRegistrosFilhos(booleano(ed, "exibirRegistrosFilhos", true));
		edicao.setExibirRegistroUnicoSemTabela(booleano(ed, "exibirRegistroUnicoSemTabela", false));
		edicao.setGravarCampoInvalido(booleano(ed, "gravarCampoInvalido", false));
		edicao.setGravarRegistroExistente(booleano(ed, "gravarRegistroExistente", false));
		List<Element> botoes = filhos(ed, "botao");
		// A panel is set only when at least one <botao> exists. Otherwise the registro's edicao
		// has none.
		if (!botoes.isEmpty()) {
			MetadadosEdicaoPainelBotoes painel = new MetadadosEdicaoPainelBotoes();
			for (Element b : botoes) {
				String id = exigir(b, "id");
				// texto defaults to the id. tooltip and icone are null when absent but "" when
				// present and empty.
				MetadadosEdicaoBotaoPainelBotoes botao = new MetadadosEdicaoBotaoPainelBotoes(id, texto(b, "texto", id),
						b.hasAttribute("tooltip") ? b.getAttribute("tooltip") : null, b.hasAttribute("icone") ? b.getAttribute("icone") : null,
						exigir(b, "acao"), texto(b, "classe", exigir(b, "acao")));
				parametros(b, botao);
				painel.getBotoes().add(botao);
			}
			edicao.setMetadadosEdicaoPainelBotoes(painel);
		}
		return edicao;
	}

	/** Os &lt;outro chave="..." valores="a;b"/&gt; do elemento, no mapa "outros" (repetir a chave acrescenta valores). */
	private static void outros(Element e, Map<String, String[]> outros) throws ExcecaoVEP {
		for (Element o : filhos(e, "outro")) {
			String chave = exigir(o, "chave");
			List<String> lista = new ArrayList<>();
			// Repeating a chave appends: "a;b" then "c" gives {a, b, c}. Values already in the map
			// are kept in front.
			if (outros.get(chave) != null) {
				lista.addAll(Arrays.asList(outros.get(chave)));
			}
			lista.addAll(Arrays.asList(valores(o)));
			outros.put(chave, lista.toArray(new String[0]));
		}
	}

	/** Os valores de um &lt;outro&gt;, separados por ';' (sem o atributo: nenhum valor). */
	private static String[] valores(Element o) {
		String valores = o.getAttribute("valores").trim();
		// "a ; b;" gives {"a", "b"}, because trailing empty pieces are dropped by split. "a;;b"
		// gives {"a", "", "b"}.
		return valores.isEmpty() ? new String[0] : valores.split("\\s*;\\s*");
	}

	private static boolean booleano(Element e, String atributo, boolean padrao) {
		String valor = e.getAttribute(atributo).trim();
		// Absent or blank gives the default. Any other text than "true", in any case, gives false.
		return valor.isEmpty() ? padrao : Boolean.parseBoolean(valor);
	}

	/** Os &lt;parametro nome="..." valor="..."/&gt; do elemento, como texto. */
	private static void parametros(Element e, MetadadosObjeto metadados) throws ExcecaoVEP {
		for (Element p : filhos(e, "parametro")) {
			// An absent valor is stored as "".
			metadados.getParametros().put(exigir(p, "nome"), p.getAttribute("valor"));
		}
	}

	private static EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistro(String valor) throws ExcecaoVEP {
		for (EnumTipoObrigatoriedadeRegistro o : EnumTipoObrigatoriedadeRegistro.values()) {
			// Matches the code or the constant name, ignoring case and surrounding spaces, so "o"
			// and "O" both match.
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

	private static List<Element> filhos(Element pai, String nome) {
		List<Element> lista = new ArrayList<>();
		// Only direct children are scanned. This keeps nested registros out of the parent's
		// campos, and an <outro> inside <edicao> out of the campo's own outros.
		for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nome.equals(((Element) n).getTagName())) {
				lista.add((Element) n);
			}
		}
		return lista;
	}

	private static String exigir(Element e, String atributo) throws ExcecaoVEP {
		// A value of only spaces counts as missing. The value is returned trimmed.
		String valor = e.getAttribute(atributo).trim();
		if (valor.isEmpty()) {
			throw new ExcecaoVEP("<" + e.getTagName() + "> sem o atributo " + atributo);
		}
		return valor;
	}

	private static String texto(Element e, String atributo, String padrao) {
		// Not trimmed. A present but empty attribute returns "" rather than the default.
		return e.hasAttribute(atributo) ? e.getAttribute(atributo) : padrao;
	}

	private static int inteiro(Element e, String atributo, int padrao) {
		String valor = e.getAttribute(atributo).trim();
		// A non-numeric value throws NumberFormatException, which ler turns into ExcecaoVEP.
		return valor.isEmpty() ? padrao : Integer.parseInt(valor);
	}
}
