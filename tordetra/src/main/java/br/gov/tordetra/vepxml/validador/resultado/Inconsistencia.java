package br.gov.tordetra.vepxml.validador.resultado;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;

/**
 * Uma pendência encontrada na validação: o id da mensagem (identificador), o registro e o campo
 * onde ocorreu, os valores envolvidos e os parâmetros da mensagem. Uma subclasse com @Tabela é gravada
 * pelo DAO genérico nas colunas de InconsistenciaDAO.SQL_CRIAR_TABELA (os parâmetros, que são uma lista, ela
 * dá em getOutrosCampos).
 */
public class Inconsistencia extends Resultado {

	private static final long serialVersionUID = 1L;

	/** Separa os parâmetros da mensagem na forma gravada no banco (getParametrosMensagemBanco). */
	public static final String SEPARADOR_PARAMETROS = "|";

	private Long id;
	@EnumPersistente
	private EnumTipoInconsistencia tipo;
	@Campo(nome = "identificador", tipo = EnumTiposDeCampo.VARCHAR)
	private String identificador;
	@Campo(nome = "identificador_campo", tipo = EnumTiposDeCampo.VARCHAR)
	private String identificadorCampo;
	@Campo(nome = "valor_campo", tipo = EnumTiposDeCampo.VARCHAR)
	private String valorCampo;
	@Campo(nome = "valor_esperado", tipo = EnumTiposDeCampo.VARCHAR)
	private String valorEsperado;
	@Campo(nome = "nome_registro", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeRegistro;
	@Campo(nome = "valor_registro", tipo = EnumTiposDeCampo.VARCHAR)
	private String valorRegistro;
	@Campo(nome = "linha_arquivo", tipo = EnumTiposDeCampo.BIGINT)
	private Long linhaArquivo;
	@Campo(nome = "id_registro", tipo = EnumTiposDeCampo.BIGINT)
	private Long idRegistro;
	@Campo(nome = "id_registro_pai", tipo = EnumTiposDeCampo.BIGINT)
	private Long idRegistroPai;
	private List<String> parametrosMensagem;

	public Inconsistencia() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EnumTipoInconsistencia getTipo() {
		return tipo;
	}

	public void setTipo(EnumTipoInconsistencia tipo) {
		this.tipo = tipo;
	}

	public boolean isErro() {
		return tipo == EnumTipoInconsistencia.ERRO;
	}

	/** O id da mensagem (chave no provedor de mensagens). */
	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	/** O id do campo inconsistente. */
	public String getIdentificadorCampo() {
		return identificadorCampo;
	}

	public void setIdentificadorCampo(String identificadorCampo) {
		this.identificadorCampo = identificadorCampo;
	}

	public String getValorCampo() {
		return valorCampo;
	}

	public void setValorCampo(String valorCampo) {
		this.valorCampo = valorCampo;
	}

	public String getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(String valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	/** O id do tipo de registro (ex.: "C100"). */
	public String getNomeRegistro() {
		return nomeRegistro;
	}

	public void setNomeRegistro(String nomeRegistro) {
		this.nomeRegistro = nomeRegistro;
	}

	/** A linha do registro, como no arquivo. */
	public String getValorRegistro() {
		return valorRegistro;
	}

	public void setValorRegistro(String valorRegistro) {
		this.valorRegistro = valorRegistro;
	}

	public Long getLinhaArquivo() {
		return linhaArquivo;
	}

	public void setLinhaArquivo(Long linhaArquivo) {
		this.linhaArquivo = linhaArquivo;
	}

	public Long getIdRegistro() {
		return idRegistro;
	}

	/**
	 * A primitive argument picks this overload and a null argument picks the Long one. Both set
	 * the same field.
	 */
	public void setIdRegistro(long idRegistro) {
		this.idRegistro = idRegistro;
	}

	public void setIdRegistro(Long idRegistro) {
		this.idRegistro = idRegistro;
	}

	public Long getIdRegistroPai() {
		return idRegistroPai;
	}

	public void setIdRegistroPai(Long idRegistroPai) {
		this.idRegistroPai = idRegistroPai;
	}

	/** Parâmetros que completam o texto da mensagem; null quando não há. */
	public List<String> getParametrosMensagem() {
		return parametrosMensagem;
	}

	public void setParametrosMensagem(List<String> parametrosMensagem) {
		this.parametrosMensagem = parametrosMensagem;
	}

	/** Os parâmetros numa só coluna, separados por SEPARADOR_PARAMETROS; null quando não há. */
	public String getParametrosMensagemBanco() {
		// A null list and an empty list both give null, so an empty list reads back as null.
		if (parametrosMensagem == null || parametrosMensagem.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parametrosMensagem.size(); i++) {
			if (i > 0) {
				sb.append(SEPARADOR_PARAMETROS);
			}
			String p = parametrosMensagem.get(i);
			// A null parameter is written as "", so it reads back as "", not null. For example,
			// ["a", null, "b"] gives "a||b", which reads back as ["a", "", "b"]. A parameter that
			// contains "|" comes back split in two.
			sb.append(p == null ? "" : p);
		}
		return sb.toString();
	}

	/** Lê a forma gravada por getParametrosMensagemBanco; vazio ou "null" deixa sem parâmetros. */
	public void setParametrosMensagemBanco(String parametros) {
		// The literal text "null" counts as absent, so a single parameter with that text is lost
		// on reading.
		if (parametros == null || parametros.isEmpty() || "null".equals(parametros)) {
			this.parametrosMensagem = null;
			return;
		}
		// The separator is quoted because "|" is alternation in a regex. The limit -1 keeps
		// trailing empty values: "a|" gives ["a", ""].
		this.parametrosMensagem = new ArrayList<String>(Arrays.asList(parametros.split(java.util.regex.Pattern.quote(SEPARADOR_PARAMETROS), -1)));
	}

	@Override
	public String toString() {
		return tipo + " " + identificador + " [registro " + nomeRegistro + ", linha " + linhaArquivo + ", campo "
				+ identificadorCampo + "=" + valorCampo + "]";
	}
}
