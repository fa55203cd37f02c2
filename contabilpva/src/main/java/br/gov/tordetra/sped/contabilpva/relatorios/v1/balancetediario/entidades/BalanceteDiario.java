/*
 * Holds one daily trial-balance row: a date, an account, an optional cost center, opening and
 * closing balances each paired with a debit/credit indicator text, and the debit and credit
 * movement. Its only behaviour, obterLinhaInsert, turns the row into one text line of quoted,
 * comma-separated values in a fixed column order, reading each value through its getter.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.entidades;

import br.gov.tordetra.comum.util.Formatador;

import java.math.BigDecimal;
import java.util.Date;

public class BalanceteDiario {

  private String id;
  private Date data;
  private String idConta;
  private String idCentroCusto;
  private BigDecimal saldoInicial;
  private String indicadorDCSaldoInicial;
  private BigDecimal debito;
  private BigDecimal credito;
  private BigDecimal saldoFinal;
  private String indicadorDCSaldoFinal;

  /**
   * Método responsável por retornar uma linha record separadas por virgula
   */

  public StringBuffer obterLinhaInsert() {
    // The id field is never written, so the line starts with the date. The column order is date,
    // account, cost center, opening balance and its indicator, debit, credit, then closing balance
    // and its indicator. Each value sits between single quotes, so an account 1.1 with no cost
    // center yields '...','1.1','\N',... .
    StringBuffer linha = new StringBuffer("'" + Formatador.dateParaStringSql(this.getData()));
    linha.append("','");
    linha.append(this.getIdConta());
    linha.append("','");
    // Only the cost center gets the \N marker; any other null field is appended as the text
    // "null".
    if (this.getIdCentroCusto() == null)
      linha.append("\\N");//o padrão do postgres para registrar um campo null é \N
    else
      linha.append(this.getIdCentroCusto());
    linha.append("','");
    // BigDecimal values are appended through their toString, so the stored scale is kept; for
    // example, 100.50 stays 100.50.
    linha.append(this.getSaldoInicial());
    linha.append("','");
    linha.append(this.getIndicadorDCSaldoInicial());
    linha.append("','");
    linha.append(this.getDebito());
    linha.append("','");
    linha.append(this.getCredito());
    linha.append("','");
    linha.append(this.getSaldoFinal());
    linha.append("','");
    // The closing quote is added here, so the line ends without a trailing separator.
    linha.append(this.getIndicadorDCSaldoFinal() + "'");
    return linha;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Date getData() {
    return data;
  }

  public void setData(Date data) {
    this.data = data;
  }

  public String getIdConta() {
    return idConta;
  }

  public void setIdConta(String idConta) {
    this.idConta = idConta;
  }

  public String getIdCentroCusto() {
    return idCentroCusto;
  }

  public void setIdCentroCusto(String idCentroCusto) {
    this.idCentroCusto = idCentroCusto;
  }

  public BigDecimal getSaldoInicial() {
    return saldoInicial;
  }

  public void setSaldoInicial(BigDecimal saldoInicial) {
    this.saldoInicial = saldoInicial;
  }

  public String getIndicadorDCSaldoInicial() {
    return indicadorDCSaldoInicial;
  }

  public void setIndicadorDCSaldoInicial(String indicadorDCSaldoInicial) {
    this.indicadorDCSaldoInicial = indicadorDCSaldoInicial;
  }

  public BigDecimal getDebito() {
    return debito;
  }

  public void setDebito(BigDecimal debito) {
    this.debito = debito;
  }

  public BigDecimal getCredito() {
    return credito;
  }

  public void setCredito(BigDecimal credito) {
    this.credito = credito;
  }

  public BigDecimal getSaldoFinal() {
    return saldoFinal;
  }

  public void setSaldoFinal(BigDecimal saldoFinal) {
    this.saldoFinal = saldoFinal;
  }

  public String getIndicadorDCSaldoFinal() {
    return indicadorDCSaldoFinal;
  }

  public void setIndicadorDCSaldoFinal(String indicadorDCSaldoFinal) {
    this.indicadorDCSaldoFinal = indicadorDCSaldoFinal;
  }
}
