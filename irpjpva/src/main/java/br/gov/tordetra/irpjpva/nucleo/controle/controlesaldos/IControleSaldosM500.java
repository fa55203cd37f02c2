package br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Esta interface fornece métodos para o cálculo de saldos do registro M500 (Saldos
 * contábeis).
 */
@Servico(descricaoServico = "Controle de Saldos da parte B")
@ModuloQueUtilizaServico(id = "MODULO_GERAL_ECF")
public interface IControleSaldosM500 {
	
	public void setPersistencia(IPersistencia persistencia);

	/**
	 * Both the descriptor and the persistence must be set before any calculation method is called.
	 */
	public void setDescritor(DescritorEscrituracao descritor);
	
	/**
	 * Calcula os saldos dos registros M500 pertinentes ao movimento informado. Caso a estrutura
	 * possuir características de um registro do tipo M010, este processo será executado a partir
	 * do mesmo, por outro lado, caso a estrutura possuir características de um movimento,
	 * o mesmo carregará o registro pai e o utilizará para calcular os registros M500 seguindo
	 * o processo normal.
	 * 
	 * @param regM010_M410
	 */
	public void calcularSaldos(Registro regM010_M410);
	
	/**
	 * Define se a parte A é pesquisada nos registros M305 (true) ou M355 (false).
	 * 
	 * @param tipo
	 */
	public void setTipo(boolean tipo);
	
	/**
	 * Calcula o saldo a partir de um registro M305/M355.
	 * 
	 * @param regM305_M355
	 */
	public void calcularSaldosAlteracaoM305_M355(Registro regM305_M355);
	
	/**
	 * Realiza o processo de carga do saldo na importação, removendo todos os M500
	 * e recalculando-os para cada M010.
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void calcularSaldosImportacao() throws ExcecaoAcessoPersistencia;
	
	/**
	 * Calcula os saldos de todos os registros M010 do mesmo tributo do registro informado.
	 * 
	 * @param reg
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void calcularSaldosRamo(Registro reg) throws ExcecaoAcessoPersistencia;
	
	/**
	 * Remove registros do M500 relativos ao Registro M010.
	 * 
	 * @param regM010
	 */
	public void removerM500(Registro regM010);
	
	/**
	 * Identifica se a estrutura recebida é um registro M010 ou
	 * a quebra de um M410.
	 * 
	 * @param regM010_M410
	 * @return true se o registro for um M010
	 */
	public boolean isRegM010(Registro regM010_M410);
}
