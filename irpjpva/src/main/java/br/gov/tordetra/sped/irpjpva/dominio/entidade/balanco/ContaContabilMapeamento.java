/*
 * Holds one account of the recovered ECD as a node in the mapping tree, with three balances, each
 * kept as an amount plus a D or C indicator. The node's identity is idArvore alone, which drives
 * equals and hashCode. Balances are either copied from another account with setSaldos or
 * accumulated with addSaldos. addSaldos turns each side into a signed value, adds them, and splits
 * the result back into a magnitude and an indicator. Sorting goes by codigo and then by cost
 * centre.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Conta contábil (da ECD recuperada) na árvore de mapeamento para as contas referenciais: dados da
 * conta, posição na árvore e os saldos final, mapeado e disponível, cada um com o indicador D/C.
 * Ordenada pelo código e pelo centro de custos; igual a outra da mesma posição (idArvore).
 */
public class ContaContabilMapeamento implements Comparable<ContaContabilMapeamento> {
	private String codigo;
	private String codigoSup;
	private String descricao;
	private String tipoConta;
	private Integer nivel;
	private String codCentroCusto;
	/**
	 * The only field that equals and hashCode look at: two objects with the same idArvore are
	 * equal whatever their code or balances, and a null idArvore equals only another null.
	 */
	private Integer idArvore;
	private Integer idPaiArvore;
	private Integer idJ050;
	private Integer idK55;
	private boolean selecionada;
	private boolean parcialmenteSelecionada;
	private boolean expandida;
	/**
	 * Each balance is paired with an indicator; sinal reads "C" as credit and anything else,
	 * including null, as debit.
	 */
	private String indDCSaldoFinal;
	private BigDecimal saldoFinal;
	private String indDCSaldoMapeado;
	private BigDecimal saldoMapeado;
	private String indDCSaldoDisponivel;
	private BigDecimal saldoDisponivel;

	public ContaContabilMapeamento() {
	}

	/** Conta só com os saldos (usada na soma das contas sintéticas). */
	public ContaContabilMapeamento(String indDCSaldoFinal, BigDecimal saldoFinal, String indDCSaldoMapeado,
			BigDecimal saldoMapeado, String indDCSaldoDisponivel, BigDecimal saldoDisponivel) {
		this.indDCSaldoFinal = indDCSaldoFinal;
		this.saldoFinal = saldoFinal;
		this.indDCSaldoMapeado = indDCSaldoMapeado;
		this.saldoMapeado = saldoMapeado;
		this.indDCSaldoDisponivel = indDCSaldoDisponivel;
		this.saldoDisponivel = saldoDisponivel;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoSup() {
		return codigoSup;
	}

	public void setCodigoSup(String codigoSup) {
		this.codigoSup = codigoSup;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(String tipoConta) {
		this.tipoConta = tipoConta;
	}

	public Integer getNivel() {
		return nivel;
	}

	public void setNivel(Integer nivel) {
		this.nivel = nivel;
	}

	public String getCodCentroCusto() {
		return codCentroCusto;
	}

	public void setCodCentroCusto(String codCentroCusto) {
		this.codCentroCusto = codCentroCusto;
	}

	public Integer getIdArvore() {
		return idArvore;
	}

	public void setIdArvore(Integer idArvore) {
		this.idArvore = idArvore;
	}

	public Integer getIdPaiArvore() {
		return idPaiArvore;
	}

	public void setIdPaiArvore(Integer idPaiArvore) {
		this.idPaiArvore = idPaiArvore;
	}

	public Integer getIdJ050() {
		return idJ050;
	}

	public void setIdJ050(Integer idJ050) {
		this.idJ050 = idJ050;
	}

	public Integer getIdK55() {
		return idK55;
	}

	public void setIdK55(Integer idK55) {
		this.idK55 = idK55;
	}

	public boolean isSelecionada() {
		return selecionada;
	}

	public void setSelecionada(boolean selecionada) {
		this.selecionada = selecionada;
	}

	public void setParcialmenteSelecionada(boolean parcialmenteSelecionada) {
		this.parcialmenteSelecionada = parcialmenteSelecionada;
	}

	public boolean isExpandida() {
		return expandida;
	}

	public void setExpandida(boolean expandida) {
		this.expandida = expandida;
	}

	public String getIndDCSaldoFinal() {
		return indDCSaldoFinal;
	}

	public void setIndDCSaldoFinal(String indDCSaldoFinal) {
		this.indDCSaldoFinal = indDCSaldoFinal;
	}

	public BigDecimal getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(BigDecimal saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	public String getIndDCSaldoMapeado() {
		return indDCSaldoMapeado;
	}

	public void setIndDCSaldoMapeado(String indDCSaldoMapeado) {
		this.indDCSaldoMapeado = indDCSaldoMapeado;
	}

	public BigDecimal getSaldoMapeado() {
		return saldoMapeado;
	}

	public void setSaldoMapeado(BigDecimal saldoMapeado) {
		this.saldoMapeado = saldoMapeado;
	}

	public String getIndDCSaldoDisponivel() {
		return indDCSaldoDisponivel;
	}

	public void setIndDCSaldoDisponivel(String indDCSaldoDisponivel) {
		this.indDCSaldoDisponivel = indDCSaldoDisponivel;
	}

	public BigDecimal getSaldoDisponivel() {
		return saldoDisponivel;
	}

	public void setSaldoDisponivel(BigDecimal saldoDisponivel) {
		this.saldoDisponivel = saldoDisponivel;
	}

	/** Conta analítica: tipo "A". */
	public boolean isAnalitica() {
		return "A".equals(tipoConta);
	}

	/** Copia os três saldos (e indicadores) da conta dada. */
	public void setSaldos(ContaContabilMapeamento conta) {
		// Copies the amount references as they are, without the sign handling of addSaldos;
		// BigDecimal is immutable, so later setters replace rather than alter the shared values.
		this.indDCSaldoFinal = conta.indDCSaldoFinal;
		this.saldoFinal = conta.saldoFinal;
		this.indDCSaldoMapeado = conta.indDCSaldoMapeado;
		this.saldoMapeado = conta.saldoMapeado;
		this.indDCSaldoDisponivel = conta.indDCSaldoDisponivel;
		this.saldoDisponivel = conta.saldoDisponivel;
	}

	/** Soma os saldos da conta dada aos desta, com débito positivo e crédito negativo. */
	public void addSaldos(ContaContabilMapeamento conta) {
		// Example: this final balance D 100 plus another's C 30 gives 100 + (-30) = 70, stored as
		// 70 with indicator D. Had the other been C 130, the sum -30 would be stored as 30 with
		// indicator C.
		BigDecimal final_ = sinal(indDCSaldoFinal, saldoFinal).add(sinal(conta.indDCSaldoFinal, conta.saldoFinal));
		BigDecimal mapeado = sinal(indDCSaldoMapeado, saldoMapeado).add(sinal(conta.indDCSaldoMapeado, conta.saldoMapeado));
		BigDecimal disponivel = sinal(indDCSaldoDisponivel, saldoDisponivel).add(sinal(conta.indDCSaldoDisponivel, conta.saldoDisponivel));
		// Magnitudes are stored with abs and the sign moves into the indicator, so after this call
		// no balance is null: a null operand was counted as zero.
		this.saldoFinal = final_.abs();
		this.indDCSaldoFinal = indicador(final_);
		this.saldoMapeado = mapeado.abs();
		this.indDCSaldoMapeado = indicador(mapeado);
		this.saldoDisponivel = disponivel.abs();
		this.indDCSaldoDisponivel = indicador(disponivel);
	}

	private static BigDecimal sinal(String indDC, BigDecimal saldo) {
		// A missing balance counts as zero, so the sum still works when either account lacks one.
		if (saldo == null) {
			return BigDecimal.ZERO;
		}
		// Only "C" is negated; "D", null or any other indicator keeps the amount as it is.
		return "C".equals(indDC) ? saldo.negate() : saldo;
	}

	private static String indicador(BigDecimal valor) {
		// A zero result becomes "D", since only a negative sign maps to "C".
		return valor.signum() < 0 ? "C" : "D";
	}

	@Override
	public int compareTo(ContaContabilMapeamento outra) {
		// A null codigo or cost centre compares as the empty string, so such accounts sort before
		// any account with a code; the cost centre only breaks ties between equal codes.
		int c = Objects.toString(codigo, "").compareTo(Objects.toString(outra.codigo, ""));
		return c != 0 ? c : Objects.toString(codCentroCusto, "").compareTo(Objects.toString(outra.codCentroCusto, ""));
	}

	@Override
	public boolean equals(Object obj) {
		// Ordering uses codigo and cost centre while equality uses idArvore, so compareTo can
		// return 0 for unequal objects; a TreeSet or TreeMap would keep only one of them, unlike a
		// HashSet.
		return obj instanceof ContaContabilMapeamento && Objects.equals(idArvore, ((ContaContabilMapeamento) obj).idArvore);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(idArvore);
	}

	@Override
	public String toString() {
		// Shows "code - description", just the code when the description is null, or an empty
		// string when there is no code.
		return codigo == null ? "" : codigo + (descricao == null ? "" : " - " + descricao);
	}
}
