package br.gov.tordetra.comum.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/**
 * Estado de uma escrituração. O código é o valor gravado na coluna "estado"; "sincronizado" diz se o
 * arquivo em disco corresponde ao banco, "validado" se a escrituração já passou pela validação.
 * Os nomes dos estados após a transmissão são os da situação devolvida pelo serviço de consulta.
 */
public enum EnumEstadoEscrituracao {
	/**
	 * Codes are the values stored in the database. A new state needs a new code, and an existing
	 * code must never be renumbered or reused.
	 */
	NENHUM(0, "Nenhum", false, false),
	/**
	 * Each state combines two flags. IMPORTADA has a synchronized file that is not validated.
	 * VALIDADA is validated but its file is not synchronized. EM_EDICAO and PARCIALMENTE_VALIDADA
	 * have neither flag.
	 */
	IMPORTADA(1, "Importada", true, false),
	EM_EDICAO(2, "Em Edi\u00e7\u00e3o", false, false),
	VALIDADA(3, "Validada", false, true),
	ASSINADA(4, "Assinada", true, true),
	TRANSMITIDA(5, "Transmitida", true, true),
	SOMENTE_VISUALIZACAO(6, "Somente Visualiza\u00e7\u00e3o", true, true),
	GERADA_PARA_ENTREGA(7, "Gerada para Entrega", true, true),
	PARCIALMENTE_ASSINADO(8, "Parcialmente Assinada", true, true),
	PARCIALMENTE_VALIDADA(9, "Parcialmente Validada", false, false),
	RECEBIDO(10, "Recebida", true, true),
	RECEBIDO_PARCIALMENTE(11, "Recebida Parcialmente", true, true),
	AGUARDANDO_PROCESSAMENTO(12, "Aguardando Processamento", true, true),
	AGUARDANDO_PAGAMENTO(13, "Aguardando Pagamento", true, true),
	EM_ANALISE(14, "Em An\u00e1lise", true, true),
	AUTENTICADO(15, "Autenticada", true, true),
	DESAUTENTICADO(16, "Desautenticada", true, true),
	SOB_EXIGENCIA(17, "Sob Exig\u00eancia", true, true),
	INDEFERIDO(18, "Indeferida", true, true),
	SUBSTITUIDO(19, "Substitu\u00edda", true, true),
	CANCELADA(20, "Cancelada", true, true);

	/**
	 * Only the code is mapped to the column. The description and both flags come from the constant
	 * that matches the code.
	 */
	@Campo(nome = "estado", tipo = EnumTiposDeCampo.INTEGER)
	private final Integer codigo;
	private final String descricao;
	private final boolean arquivoSincronizado;
	private final boolean arquivoValidado;

	private EnumEstadoEscrituracao(int codigo, String descricao, boolean arquivoSincronizado, boolean arquivoValidado) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.arquivoSincronizado = arquivoSincronizado;
		this.arquivoValidado = arquivoValidado;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/** O arquivo em disco corresponde ao conteúdo do banco. */
	public boolean isArquivoSincronizado() {
		return arquivoSincronizado;
	}

	/** A escrituração já foi validada (inconsistências e assinantes gravados). */
	public boolean isArquivoValidado() {
		return arquivoValidado;
	}

	/** O estado de código dado, ou null. */
	public static EnumEstadoEscrituracao get(Integer codigo) {
		if (codigo == null) {
			return null;
		}
		// An unknown code returns null, just as a null code does, so callers cannot tell the two
		// apart.
		for (EnumEstadoEscrituracao estado : values()) {
			// Integer.equals compares values, not references, so codes above the Integer cache are
			// still found.
			if (estado.codigo.equals(codigo)) {
				return estado;
			}
		}
		return null;
	}
}
