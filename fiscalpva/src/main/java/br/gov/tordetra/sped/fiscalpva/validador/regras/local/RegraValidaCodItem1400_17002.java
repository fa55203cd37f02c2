/*
 * Validates the COD_ITEM_IPM of a 1400 record against the item table of the UF in the session's
 * Registro0000. validarRegistro reads that UF and the period dates and parametrizes the CodItemIpm
 * singleton with the period end. It goes on only when existeTabelaParaUFComCodigoDentroDaValidade
 * finds a table item valid at that date. The code's own entry is then judged by its description
 * and validity dates, and getInconsistencia reports any failure on the COD_ITEM_IPM field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpm;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegraValidaCodItem1400_17002 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_ITEM_IPM";
	private String codItemIpm;
	
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	
    	String dtFin0000 = "";
    	String dtIni0000 = "";
    	
    	parse(registro);
    	
    	// An empty code produces no inconsistencies.
    	if(Campo.verificaVazio(codItemIpm)){
    		return inconsistencias;
    	}
    	
    	try {
    		String uf = "";
    		// configuracoes passes the period end as dataValidaCodigos to cii.parametrizar; it
    		// stays empty when Registro0000 or its dates cannot be read, because the inner catch
    		// ignores every exception.
    		Map<String, Object> configuracoes = new HashMap<String, Object>();
    		if (sessao != null){
    			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    			if (reg0000 != null){
    				uf = reg0000.getCampo("UF").getValor();
    			}
    			try {
    				dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
    				dtIni0000 = reg0000.getCampo("DT_INI").getValor();
    				Date dataCodigos = UtilData.converterDataSped2Date(dtFin0000);
    				configuracoes.put("dataValidaCodigos", dataCodigos);
    			} catch (Exception e) {
    			}
    		}
    		CodItemIpm cii = CodItemIpm.getsingleton();
    		cii.parametrizar(configuracoes); 
    		// A UF with no table valid at DT_FIN makes the rule pass with no inconsistency.
    		if (!existeTabelaParaUFComCodigoDentroDaValidade(cii)){
    			return inconsistencias;
    		}
    		cii.setItensConformeUfCustomizado(uf);
    		IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm, uf);
    		String itemRetornado = ((itemDataSourceComValidade != null)? itemDataSourceComValidade.getDescricao() : null);
    		String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());
    		String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());
    		
			// An open-ended item (no end date) is accepted when it starts on or before the period
			// end.
			if (null != dtIniItem && null == dtFinItem && UtilData.data1MaiorIgualData2(dtFin0000, dtIniItem))  {
				return inconsistencias;
			}
			
			// An item with no start date is accepted when it ends on or after the period start.
			if (null != dtFinItem && null == dtIniItem && UtilData.data1MenorIgualData2(dtIni0000, dtFinItem))  {
				return inconsistencias;
			}
			
    		// Otherwise the code needs a description other than the invalid marker, and its
    		// validity must contain DT_FIN itself: an item valid from day 1 to day 20 fails for a
    		// period ending on day 25, even though it overlaps the period.
    		if (itemRetornado == null || itemRetornado.equalsIgnoreCase("Código Inválido.") 
    				|| (!(UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) 
    						&& UtilData.data1MenorIgualData2(dtFin0000, dtFinItem)))) {
    			inconsistencias.add(getInconsistencia(registro));
    		}
    	} catch (ExcecaoLeituraTabelaExterna e) {
    		e.printStackTrace();
    	}

    	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
    	String idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400.name();
    	Campo campo = registro.getCampo(campoCorrespondente);

    	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

	private void parse(Registro registro) {
		codItemIpm = registro.getCampo("COD_ITEM_IPM").getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
	/**
	 * Instance form of the validity scan: reads UF and DT_FIN from this validator's session and
	 * returns true at the first item whose start is absent or not after DT_FIN and whose end is
	 * absent or not before it.
	 */
	public boolean existeTabelaParaUFComCodigoDentroDaValidade(CodItemIpm ipm) {
		String uf = "UF";
		String dtFin0000 = null;

		if (sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 == null) {
				return false;
			}
			uf = reg0000.getCampo("UF").getValor();
			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
		}

		ipm.setItensConformeUfCustomizado(uf);
		if (ipm.getMapCodItemIpm().get(uf) == null) {
			return false;
		}
		Collection<List<IItemDataSourceComValidade>> c = ((Map<String, List<IItemDataSourceComValidade>>) ipm.getMapCodItemIpm().get(uf)).values();
		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());
				String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());
				if (((dtIniItem == null) || (UtilData.data1MenorIgualData2(dtIniItem, dtFin0000))))
					if ((UtilData.data1MenorIgualData2(dtFin0000, dtFinItem)) || (dtFinItem == null)) {
						return true;
					}
			}
		}
		return false;
	}
}
