/*
 * Flags a record whose COD_ITEM_IPM is missing from the CodItemIpm table of the UF in the
 * session's Registro0000. validarRegistro copies the code into a field via parse and skips empty
 * codes. It looks the code up only when existeTabelaParaUFComCodigoDentroDaValidade finds an item
 * in force on the file's DT_FIN; otherwise nothing is reported.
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
public class RegraValidaCodItem1400 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_ITEM_IPM";
	
	/**
	 * Set by parse at the start of each validarRegistro call; holds only the current record's
	 * code.
	 */
	private String codItemIpm;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();	
		
		parse(registro);
		
		if (Campo.verificaVazio(codItemIpm))
			return inconsistencias;		
		
		try {
			// Stays empty when there is no session or no Registro0000.
			String uf = "";
			
			if (sessao != null)
			{
			  Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			  if ( reg0000 != null )
			  {
				  uf = reg0000.getCampo("UF").getValor();
			  }	
			}
			
			CodItemIpm cii = CodItemIpm.getsingleton();

			// Without a table in force for the UF the code cannot be judged, so the record is
			// accepted.
			if (!existeTabelaParaUFComCodigoDentroDaValidade(cii)){
				return inconsistencias;
			}
			
			cii.setItensConformeUfCustomizado(uf);
			IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm, uf);
			
			String itemRetornado = itemDataSourceComValidade != null ? itemDataSourceComValidade.getDescricao() : null;
			
			// A missing item, or one whose description is "Código Inválido." in any letter case,
			// counts as nonexistent.
			if (itemRetornado == null || itemRetornado.equalsIgnoreCase("Código Inválido.")) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			// A table read failure is only printed, and the record gets no inconsistency.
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
		
	    // No extra message fields; this returns null rather than an empty array.
	    return null; 
	    
	}

	public boolean existeTabelaParaUFComCodigoDentroDaValidade(CodItemIpm ipm){
		
		// Without a session, the literal "UF" is used as the map key and dtFin0000 stays null.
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
		
		// No map entry for the UF means no table, so the answer is false.
		if (ipm.getMapCodItemIpm().get(uf) == null){
			return false;
		}
		
		Collection<List<IItemDataSourceComValidade>> c = ((Map) ipm.getMapCodItemIpm().get(uf)).values();
		
		//existe ao menos um item da UF vigente na data final do arquivo
		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());
				String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());
				// An item counts when it has no start or starts on or before the file's DT_FIN,
				// and has no end or ends on or after it; an item with no end date that started
				// before the period returns true at once.
				if ((dtIniItem == null || UtilData.data1MenorIgualData2(dtIniItem, dtFin0000)) && 
					(UtilData.data1MenorIgualData2(dtFin0000, dtFinItem) || dtFinItem == null)){
					return true;
				}
			}
		}
		
		return false;
	}
	
}
