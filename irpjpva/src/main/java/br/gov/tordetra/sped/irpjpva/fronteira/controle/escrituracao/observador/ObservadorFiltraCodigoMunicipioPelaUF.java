/*
 * Restricts the municipality combo, the first observing field, to the municipalities of the UF
 * sigla entered in the watched field. An empty sigla clears and disables the combo; any other
 * value enables it. On a real change the previous selection is cleared, the sigla is resolved to a
 * UF code through TabelaUfCodigoSigla, and that UF's rows from TabelaMunicipios become the combo's
 * options as a code-to-description map. Only the editor-level notification acts.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaMunicipios;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaUfCodigoSigla;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFiltraCodigoMunicipioPelaUF extends ObservadorCampoAbstrato
{
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro)
	{
		//método não utilizado.
	}
	
	@Override
	public synchronized void notificarAlteracao(JEditCampo jEditCampo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro)
	{
		JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml)camposObservadores.get(0);
		
		try
		{
			if("".equals(novoValorCampo))
			{
				comboMun.getInformacao().setConteudo("");
				UtilObservador.habilitaCampo(comboMun, false);
			}
			else
			{
				UtilObservador.habilitaCampo(comboMun, true);
			}
			
			//se o valor mudou, recarrega os municípios da UF
			if(   (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) )
		    {
		    	//se antigo valor for válido e diferente do novo, limpar código de municipio
		    	if(antigoValorCampo != null && !antigoValorCampo.trim().equals(""))
	            {
	                // Example: changing from one sigla to another clears the chosen code; moving
	                // from null or a blank value keeps it.
	                comboMun.getInformacao().setConteudo("");
	            }
	        	IItemDataSourceComValidade itemCodigoSigla = TabelaUfCodigoSigla.getSingleton().getItemPelaSigla(novoValorCampo);
	        	// A sigla with no table entry leaves the existing options in place.
	        	if(itemCodigoSigla != null)
	        	{
			    	List<IItemDataSourceComValidade> municipios = TabelaMunicipios.getSingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());
			
					// Keyed by code, so a code repeated in the list keeps only its last
					// description.
					Map<String, String> municipiosMap = new HashMap<String, String>();
					for (IItemDataSourceComValidade item : municipios)
						municipiosMap.put(item.getCodigo(), item.getDescricao());
			    	comboMun.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
	        	}
		    }
		}
		catch (ExcecaoLeituraTabelaExterna e)
		{
			// Table read and persistence failures are rethrown as the system-error exception built
			// by FabricaExcecao, not handled here.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
