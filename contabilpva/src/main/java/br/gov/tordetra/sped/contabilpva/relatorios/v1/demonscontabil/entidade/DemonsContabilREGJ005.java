/*
 * Holds the search parameter that picks one accounting statement: its ID, start and end dates,
 * ID_DEM and header text. Equality and hashCode both rest on chaveMestra, so two instances match
 * when their joined fields match. The label and period methods format the dates for display
 * through Formatador.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;

import java.util.HashMap;

public class DemonsContabilREGJ005 implements IParametroPesquisa
{

	private String ID;
	private String DT_INI;
	private String DT_FIN;
	private String ID_DEM;

	private String CAB_DEM;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getDT_INI() {
		return DT_INI;
	}
	public void setDT_INI(String dT_INI) {
		DT_INI = dT_INI;
	}
	public String getDT_FIN() {
		return DT_FIN;
	}
	public void setDT_FIN(String dT_FIN) {
		DT_FIN = dT_FIN;
	}
	public String getID_DEM() {
		return ID_DEM;
	}
	public void setID_DEM(String iD_DEM) {
		ID_DEM = iD_DEM;
	}

	public String getCAB_DEM() {
		// Never returns null: a missing header reads as empty, which DataSourceDRE relies on when
		// it checks the length.
		return CAB_DEM == null ? "" : CAB_DEM;
	}

	public void setCAB_DEM(String cAB_DEM) {
		CAB_DEM = cAB_DEM;
	}

	public String obterIdParamentroPesquisa()
	{
		return this.ID == null ? "" : this.ID;
	}

	@Override
	public HashMap<String, Object> paramentrosPesquisa()
	{
		return null;
	}

	/**
	 * Null fields count as empty and are joined with no separator, e.g. ID "7", dates "20200101"
	 * and "20201231", ID_DEM "D1" and no header give "72020010120201231D1".
	 */
	public String chaveMestra() {
		String chave = (this.ID == null ? "" : this.ID);
		chave += (this.DT_INI == null ? "" : this.DT_INI);
		chave += (this.DT_FIN == null ? "" : this.DT_FIN);
		chave += (this.ID_DEM == null ? "" : this.ID_DEM);
		chave += (this.CAB_DEM == null ? "" : this.CAB_DEM);

		return chave;
	}

	public String getLabel()
	{
		String label = Formatador.dateParaString(Formatador.stringParaDateRecibo(DT_INI))+" a "+Formatador.dateParaString(Formatador.stringParaDateRecibo(DT_FIN))+ " | "+ ID_DEM + " | " + CAB_DEM;
		return label;
	}

	public int hashCode()
	{
		return this.chaveMestra().hashCode();
	}


	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		// Exact class comparison, so an instance of a subclass never equals this one.
		if (getClass()!=obj.getClass())
			return false;

		return ((DemonsContabilREGJ005)obj).chaveMestra().equals(this.chaveMestra());
	}

	public String obterPeriodoSelecionado() {
		String periodoSelecionado = null;

		// Returns null unless both dates are set.
		if (this.DT_INI != null && this.DT_FIN != null)
		{
			periodoSelecionado =
					Formatador.dateParaStringFormatoDDD_MM_YYYY(Formatador.stringYYYYMMDDParaDate(DT_INI)) +
					" a " +
					Formatador.dateParaStringFormatoDDD_MM_YYYY(Formatador.stringYYYYMMDDParaDate(DT_FIN));
		}
		return periodoSelecionado;

	}
}
