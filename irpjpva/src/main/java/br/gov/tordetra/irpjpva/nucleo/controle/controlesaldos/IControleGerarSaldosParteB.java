package br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.IOException;

/**
 * Interface para o serviço de controle de saldos da parte B.
 */
@ModuloQueUtilizaServico(id = "MODULO_DESCRITOR_ESCRITURACAO")
@Servico(descricaoServico = "Controle de Saldos da parte B")
public interface IControleGerarSaldosParteB {

	/**
	 * Injeta a persistencia.
	 * 
	 */
	public void setPersistencia(IPersistencia persistencia);

	/**
	 * Injeta o descritor.
	 */
	public void setDescritor(DescritorEscrituracao descritor);

	/**
	 * Método que faz o cálculo dos saldos.
	 */
	public void calcularSaldos(Registro regM010);

	/**
	 * Método que faz o cálculo dos saldos quando alterado um registro M305 ou M355.
	 */
	public void calcularSaldosAlteracaoM305M355(Registro registro);

	/**
	 * Método que calcula os saldos após uma importação.
	 */
	public void calcularSaldosImportacao();

	/**
	 * Método que gera os saldos por conta padrão (M510).
	 */
	public void calcularSaldosContasPadrao() throws ExcecaoAcessoPersistencia, IOException;

	/**
	 * Takes the M010 record whose branch of balances is recalculated.
	 */
	void calcularSaldosRamo(Registro regM010);

	void setTipo(boolean b);

	/**
	 * Takes the record to be removed.
	 */
	void removerM500(Registro regExcluir);

	/**
	 * Reports whether the given record is an M010.
	 */
	boolean isRegM010(Registro registro);
}
