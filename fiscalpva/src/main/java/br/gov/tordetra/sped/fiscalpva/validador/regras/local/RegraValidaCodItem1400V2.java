/*
 * Flags a record whose COD_ITEM_IPM is missing from the CodItemIpm table of the Registro0000 UF,
 * or whose item is in force only outside the file's DT_INI to DT_FIN period. The UF table is
 * consulted only when existeTabelaParaUFComCodigoDentroDaValidade finds some item in force on
 * DT_FIN. The code is then looked up, and its description and validity dates are checked.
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
import java.util.List;
import java.util.Map;

/**
 * Regras que implementam:
 *				4506 - Verifica se em todo arquivo ou em todas as UFs, 
 *					   o COD_ITEM_IPM do registro 1400 existe. 
 *				Se não existir: Alerta-As: Erro Moderado.
 */
public class RegraValidaCodItem1400V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_ITEM_IPM";
	
	/**
	 * Overwritten by parse on each call; holds only the current record's code.
	 */
	private String codItemIpm;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();	
		
		String dtFin0000 = "";
		String dtIni0000 = "";

		
		parse(registro);
		
		if (Campo.verificaVazio(codItemIpm))
			return inconsistencias;		
		
		try {
			String uf = "";
			
			if (sessao != null)
			{
			  Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			  if ( reg0000 != null )
			  {
				  uf = reg0000.getCampo("UF").getValor();
			  }	
			  // If Registro0000 is missing, getCampo throws here and the catch keeps both dates
			  // empty.
			  try {
				  dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
				  dtIni0000 = reg0000.getCampo("DT_INI").getValor();
			  } catch (Exception e){
			  }
			}
			
			CodItemIpm cii = CodItemIpm.getsingleton();

			// With no table in force for the UF, the record is accepted without a lookup.
			if (!existeTabelaParaUFComCodigoDentroDaValidade(cii)){
				return inconsistencias;
			}
			
			cii.setItensConformeUfCustomizado(uf);
			IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm, uf);
			
			String itemRetornado = itemDataSourceComValidade != null ? itemDataSourceComValidade.getDescricao() : null;
			// Item dates are converted with UtilData so they can be compared with the 0000 dates.
			// Both stay null when no item is found, so the period check below is skipped after
			// reporting.
			String dtFinItem = itemDataSourceComValidade != null ? UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin()) : null;
			String dtIniItem = itemDataSourceComValidade != null ? UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni()) : null;

			// A null item, or the description "Código Inválido." in any letter case, reports the
			// code as nonexistent.
			if (itemRetornado == null || itemRetornado.equalsIgnoreCase("Código Inválido.")) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			//item sem data final de validade: não há período a verificar
			if ( null == dtFinItem )
				return inconsistencias ;

			//verifica se a validade do item retornado alcança o período do registro 0000
			if (UtilData.data1MaiorData2(dtIniItem, dtFin0000) || UtilData.data1MenorData2(dtFinItem, dtIni0000)) {
				// Reached when the item starts after DT_FIN or ends before DT_INI; for a file
				// covering one month, an item that ended the month before lands here. An item that
				// is both "Código Inválido." and out of period gets two inconsistencies.
				inconsistencias.add(getInconsistencia(registro));
			}
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			// Table read errors are only printed; any inconsistency already added is still
			// returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400.name(); 
		Campo campo = registro.getCampo(campoCorrespondente); 
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		codItemIpm = registro.getCampo("COD_ITEM_IPM").getValor();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		
	    // No extra message fields; this returns null, not an empty array.
	    return null; 
	    
	}

	public boolean existeTabelaParaUFComCodigoDentroDaValidade(CodItemIpm ipm){
		
		// Without a session, the literal "UF" becomes the lookup key and dtFin0000 stays null.
		String uf = "UF";
		String dtFin0000 = null;
		if (sessao != null)
		{
			  Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			  //sem registro 0000 não há UF nem período para consultar
			  if ( reg0000 == null )
			  {
				  return false;
			  }
			  uf = reg0000.getCampo("UF").getValor();
			  dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
		}		
		
		ipm.setItensConformeUfCustomizado(uf);
		
		if (ipm.getMapCodItemIpm().get(uf) == null){
			return false;
		}
		
		Collection<List<IItemDataSourceComValidade>> c = ((Map) ipm.getMapCodItemIpm().get(uf)).values();
		
		//existe ao menos um item da UF vigente na data final do arquivo
		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());
				String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());
				// Returns true on the first item that has no start or starts on or before the
				// file's DT_FIN, and has no end or ends on or after it.
				if ((dtIniItem == null || UtilData.data1MenorIgualData2(dtIniItem, dtFin0000)) && 
					(UtilData.data1MenorIgualData2(dtFin0000, dtFinItem) || dtFinItem == null)){
					return true;
				}
			}
		}
		
		return false;
	}
	
}
