package br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;

/**
 * Lê o XML de consultas nomeadas (CONFIGURACAO_CAMINHO_XML_QUERIES: recurso do classpath como
 * "/descritor/comum/queries/queries.xml", URL "file:/..."/"jar:..." ou caminho de arquivo) e monta
 * o SQL de cada consulta. Formato:
 *
 * <pre>
 * &lt;queries&gt;
 *   &lt;query id="BUSCAR_CONTA"&gt;&lt;![CDATA[
 *     SELECT * FROM ${BD}.conta WHERE cod_cta = :cod_cta AND dt_ini &lt;= :dataParametro
 *   ]]&gt;&lt;/query&gt;
 * &lt;/queries&gt;
 * </pre>
 *
 * <ul>
 * <li>{@code :NOME} (fora de literais e comentários): valor do parâmetro NOME do
 * ProvedorDeParametrosDoXml, passado ao JDBC como parâmetro ("?"); null vira NULL. Em getSqlDoXml
 * o valor entra como literal SQL entre aspas.</li>
 * <li>{@code ${NOME}}: o texto do parâmetro inserido como está (nomes de banco, tabela ou coluna,
 * ASC/DESC, trechos de SQL como "TIPO != 'A'" ou o SQL de outra consulta).</li>
 * <li>Um parâmetro usado e não definido no provedor é erro (ExcecaoBanco). O id é único no
 * arquivo; o texto pode ter vários comandos separados por ";" (executados em ordem, na mesma
 * conexão; o ResultSet é o do último). O ";" final é retirado. Consultas paginadas
 * (executarQueryDoXmlPaginada) não trazem LIMIT: o paginador o acrescenta.</li>
 * </ul>
 * O arquivo é lido uma vez por caminho e guardado em memória.
 */
public class GeradorSqlDoXml implements IGeradorSqlDoXml {

	/**
	 * Keyed by the trimmed path and never cleared, so a change to the XML file is only seen by a
	 * new process.
	 */
	private static final Map<String, Map<String, String>> CONSULTAS_POR_ARQUIVO = new ConcurrentHashMap<>();

	/**
	 * Only word characters are allowed between the braces; "${A-B}" is left in the text unchanged.
	 */
	private static final Pattern PARAMETRO_TEXTO = Pattern.compile("\\$\\{(\\w+)\\}");

	private final ConfiguracoesConexao configuracoes;

	public GeradorSqlDoXml(ConfiguracoesConexao configuracoes) {
		this.configuracoes = configuracoes;
	}

	@Override
	public String getSqlDoXml(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		return montar(idQuery, provedor, null);
	}

	@Override
	public SqlComValores getSqlComValores(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		List<String> valores = new ArrayList<>();
		return new SqlComValores(montar(idQuery, provedor, valores), valores);
	}

	/** Monta o SQL: com valores != null, cada :NOME vira "?" e o valor vai para a lista; senão, literal. */
	private String montar(String idQuery, ProvedorDeParametrosDoXml provedor, List<String> valores) throws ExcecaoBanco {
		// A null provider acts as an empty one, so any parameter the query uses then fails.
		ProvedorDeParametrosDoXml parametros = provedor == null ? new ProvedorDeParametrosDoXml() : provedor;
		String sql = getTextoDaConsulta(idQuery);
		// ${NAME} is replaced first, so inserted text is scanned by the second pass. For example,
		// ${F} = "TIPO = :tipo" still yields a "?" for tipo.
		Matcher m = PARAMETRO_TEXTO.matcher(sql);
		StringBuffer comTextos = new StringBuffer();
		while (m.find()) {
			String valor = valorExigido(parametros, m.group(1), idQuery);
			// A null ${} value becomes empty text; quoteReplacement keeps "$" and "\" in the value
			// from being read as group references.
			m.appendReplacement(comTextos, Matcher.quoteReplacement(valor == null ? "" : valor));
		}
		m.appendTail(comTextos);
		sql = comTextos.toString();
		StringBuilder saida = new StringBuilder(sql.length());
		int n = sql.length();
		for (int i = 0; i < n;) {
			// Literals and comments are copied whole, so ':x' inside quotes or after "--" is never
			// taken as a parameter.
			int j = pularTrecho(sql, i);
			if (j > i) {
				saida.append(sql, i, j);
				i = j;
				continue;
			}
			char c = sql.charAt(i);
			// A name starts with a letter or '_', and the ':' must not follow another ':' or a
			// letter or digit. So "x::int" and "a:b" are left untouched.
			boolean inicioDeNome = c == ':' && i + 1 < n && (Character.isLetter(sql.charAt(i + 1)) || sql.charAt(i + 1) == '_')
					&& (i == 0 || (sql.charAt(i - 1) != ':' && !Character.isLetterOrDigit(sql.charAt(i - 1))));
			if (!inicioDeNome) {
				saida.append(c);
				i++;
				continue;
			}
			int fim = i + 1;
			while (fim < n && (Character.isLetterOrDigit(sql.charAt(fim)) || sql.charAt(fim) == '_')) {
				fim++;
			}
			String valor = valorExigido(parametros, sql.substring(i + 1, fim), idQuery);
			if (valores != null) {
				// Each occurrence adds its own value, so a name used twice yields two "?" and two
				// entries.
				valores.add(valor);
				saida.append('?');
			} else {
				saida.append(literal(valor));
			}
			i = fim;
		}
		// Only trailing ";" and whitespace go, e.g. "SELECT 1;;\n" gives "SELECT 1"; inner ";"
		// stay so dividir can split the commands.
		return saida.toString().trim().replaceFirst("[;\\s]+$", "");
	}

	private static String valorExigido(ProvedorDeParametrosDoXml parametros, String nome, String idQuery) throws ExcecaoBanco {
		// Checks presence, not value: a parameter set to null passes and becomes NULL.
		if (!parametros.temParametro(nome)) {
			String mensagem = "Parâmetro '" + nome + "' não informado para a consulta '" + idQuery + "'";
			throw new ExcecaoBanco(mensagem, new IllegalArgumentException(mensagem));
		}
		return parametros.getValorParametro(nome);
	}

	/** O valor como literal SQL: NULL ou texto entre aspas simples, com ' e \ escapados. */
	public static String literal(String valor) {
		// Example: O'Br\n gives 'O''Br\\n'.
		return valor == null ? "NULL" : "'" + valor.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/** O texto da consulta de id dado, como está no XML. */
	public String getTextoDaConsulta(String idQuery) throws ExcecaoBanco {
		// The path is read again on every call; each distinct path has its own cache entry.
		String caminho = configuracoes.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES);
		if (caminho == null || caminho.trim().isEmpty()) {
			String mensagem = "Nenhum XML de consultas configurado para a consulta '" + idQuery + "'";
			throw new ExcecaoBanco(mensagem, new IllegalStateException(mensagem));
		}
		String texto = lerConsultas(caminho.trim()).get(idQuery);
		if (texto == null) {
			String mensagem = "Consulta '" + idQuery + "' não encontrada em " + caminho;
			throw new ExcecaoBanco(mensagem, new IllegalArgumentException(mensagem));
		}
		return texto;
	}

	private static Map<String, String> lerConsultas(String caminho) throws ExcecaoBanco {
		// Check and put are not atomic, so two first calls may both parse the file; both produce
		// the same map.
		Map<String, String> consultas = CONSULTAS_POR_ARQUIVO.get(caminho);
		if (consultas != null) {
			return consultas;
		}
		try (InputStream entrada = abrir(caminho)) {
			if (entrada == null) {
				throw new FileNotFoundException("XML de consultas não encontrado: " + caminho);
			}
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			// setFeature throws ParserConfigurationException if the parser lacks this feature;
			// that is reported as ExcecaoBanco below.
			fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			fabrica.setExpandEntityReferences(false);
			// getElementsByTagName finds "query" elements at any depth, in document order.
			NodeList nos = fabrica.newDocumentBuilder().parse(entrada).getElementsByTagName("query");
			consultas = new HashMap<>();
			for (int i = 0; i < nos.getLength(); i++) {
				Element no = (Element) nos.item(i);
				// getAttribute gives "" when id is absent, so a query with no id fails the check
				// below.
				String id = no.getAttribute("id").trim();
				// The text is stored untrimmed; put returns the earlier text when the id repeats,
				// which marks a duplicate.
				if (id.isEmpty() || consultas.put(id, no.getTextContent()) != null) {
					throw new ExcecaoXMLMalFormado("Consulta sem id ou com id repetido ('" + id + "') em " + caminho);
				}
			}
			// The map is cached only after the whole file parses, so a faulty file is read again
			// on every call.
			CONSULTAS_POR_ARQUIVO.put(caminho, consultas);
			return consultas;
		} catch (SAXException e) {
			throw new ExcecaoXMLMalFormado("XML de consultas mal formado: " + caminho + ": " + e.getMessage(), e);
		} catch (IOException | ParserConfigurationException e) {
			throw new ExcecaoBanco("Não foi possível ler o XML de consultas " + caminho + ": " + e.getMessage(), e);
		}
	}

	private static InputStream abrir(String caminho) throws IOException {
		// The scheme needs at least two characters, so a drive path like "C:/dir/q.xml" is not
		// taken as a URL; "jar:file:/..." matches through the repeated group.
		if (caminho.matches("^([a-zA-Z][a-zA-Z0-9+.-]+:)+/.*")) {
			return new URL(caminho).openStream();
		}
		// The leading "/" makes Class.getResourceAsStream search from the classpath root, not from
		// this class's package.
		String recurso = caminho.startsWith("/") ? caminho : "/" + caminho;
		InputStream entrada = GeradorSqlDoXml.class.getResourceAsStream(recurso);
		ClassLoader contexto = Thread.currentThread().getContextClassLoader();
		if (entrada == null && contexto != null) {
			// ClassLoader resource names take no leading slash, so it is removed here.
			entrada = contexto.getResourceAsStream(recurso.substring(1));
		}
		// The file system is tried last; a relative path resolves against the working directory.
		if (entrada == null && new File(caminho).isFile()) {
			entrada = new FileInputStream(caminho);
		}
		// Null when nothing is found; lerConsultas turns that into FileNotFoundException.
		return entrada;
	}

	/**
	 * Se em i começa um literal ('...', "...", `...`) ou comentário (-- , #, /* *&#47;), a posição logo
	 * após ele; senão, i.
	 */
	public static int pularTrecho(String sql, int i) {
		int n = sql.length();
		char c = sql.charAt(i);
		// Inside quotes, a backslash escapes the next character, except in backticks. A doubled
		// quote stays in the literal, as in 'it''s'.
		if (c == '\'' || c == '"' || c == '`') {
			for (int j = i + 1; j < n; j++) {
				char d = sql.charAt(j);
				if (d == '\\' && c != '`') {
					j++;
				} else if (d == c) {
					if (j + 1 < n && sql.charAt(j + 1) == c) {
						j++;
					} else {
						return j + 1;
					}
				}
			}
			// An unterminated literal runs to the end of the text.
			return n;
		}
		// "#" always starts a comment; "--" only when followed by whitespace or the end, so "5--1"
		// is not a comment. The newline belongs to the comment.
		if (c == '#' || (sql.startsWith("--", i) && (i + 2 >= n || Character.isWhitespace(sql.charAt(i + 2))))) {
			int fim = sql.indexOf('\n', i);
			return fim < 0 ? n : fim + 1;
		}
		if (sql.startsWith("/*", i)) {
			int fim = sql.indexOf("*/", i + 2);
			return fim < 0 ? n : fim + 2;
		}
		// Returning i means nothing was skipped; callers must then advance by one character
		// themselves.
		return i;
	}

	/**
	 * Divide o texto nos comandos separados pelo delimitador (fora de literais e comentários).
	 * Comentários saem (os executáveis, /*! ... *&#47;, ficam); comandos vazios são descartados.
	 */
	public static List<String> dividir(String texto, String delimitador) {
		List<String> comandos = new ArrayList<>();
		StringBuilder atual = new StringBuilder();
		boolean temConteudo = false;
		int n = texto.length();
		for (int i = 0; i < n;) {
			// The delimiter is tested only where a piece starts, since literals and comments are
			// consumed whole. So a ";" inside quotes never splits.
			if (texto.startsWith(delimitador, i)) {
				if (temConteudo) {
					comandos.add(atual.toString().trim());
				}
				atual.setLength(0);
				temConteudo = false;
				i += delimitador.length();
				continue;
			}
			int j = pularTrecho(texto, i);
			char c = texto.charAt(i);
			if (j > i && (c == '#' || c == '-' || (c == '/' && !texto.startsWith("/*!", i)))) {
				atual.append(c == '/' ? ' ' : '\n');
			} else {
				j = Math.max(j, i + 1);
				atual.append(texto, i, j);
				// Whitespace-only or comment-only pieces add no content, so ";;" or " ; " produce
				// no empty command; '' counts as content.
				temConteudo |= j > i + 1 || !Character.isWhitespace(c);
			}
			i = j;
		}
		if (temConteudo) {
			comandos.add(atual.toString().trim());
		}
		return comandos;
	}

	/** Quantos marcadores "?" o comando tem (fora de literais e comentários). */
	public static int contarMarcadores(String sql) {
		int total = 0;
		// Example: "a = '?' AND b = ?" counts 1.
		for (int i = 0; i < sql.length();) {
			int j = pularTrecho(sql, i);
			if (j > i) {
				i = j;
			} else {
				total += sql.charAt(i++) == '?' ? 1 : 0;
			}
		}
		return total;
	}
}
