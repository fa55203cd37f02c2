/*
 * Declares getters that each return an array of title strings for one group of registers; two of
 * them take an idDescritor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model;

public interface IModelParametrosPastasFichas {

	public String[] getCadastro();
	public String[] getRecDados();
	public String[] getMapeamento();
	public String[] getIRPJCSLL(int idDescritor);
	public String[] getInfoEco();
	public String[] getInfoGerais(int idDescritor);
	public String[] getRelatPaisAPais();
	public String[] getDerex();


}
