/*
 * Reloads the qualification combo, the first observing field, with the entries
 * TabelaQualificacaoRepresLegal.getQualificacaoPorIndQualifParaY600 returns for the value entered
 * in the watched field. On a real change the previous choice is cleared when the old value was
 * non-blank, and the options become a code-to-description map. The combo is never disabled, and
 * the record-level notification does nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaQualificacaoRepresLegal;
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

public class ObservadorFiltraQualifPeloIndQualif extends ObservadorCampoAbstrato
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
		JEditColecaoTabularSwixml comboQualif = (JEditColecaoTabularSwixml)camposObservadores.get(0);
		
		try
		{
			//se o valor mudou, recarrega as qualificações do indicador
			if(   (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) )
		    {
		    	//se antigo valor for válido e diferente do novo, limpar código de qualificação
		    	if(antigoValorCampo != null && !antigoValorCampo.trim().equals(""))
	            {
	                // Example: going from one value to another clears the qualification; going
	                // from null or "  " does not, because trim leaves the old value empty.
	                comboQualif.getInformacao().setConteudo("");
	            }
	        	String itemQualif = novoValorCampo;
	        	// Only null is filtered out; an empty new value is still looked up.
	        	if(itemQualif != null)
	        	{
			    	List<IItemDataSourceComValidade> qualificacoes = TabelaQualificacaoRepresLegal.getSingleton().getQualificacaoPorIndQualifParaY600(itemQualif);
			
					Map<String, String> qualifMap = new HashMap<String, String>();
					// Duplicate codes collapse to one option holding the last description read.
					for (IItemDataSourceComValidade item : qualificacoes)
						qualifMap.put(item.getCodigo(), item.getDescricao());
			    	comboQualif.setTableModelOpcoes(new TableModelVepValoresValidos(qualifMap));
	        	}
		    }
		}
		catch (ExcecaoLeituraTabelaExterna e)
		{
			// Both checked exceptions become the system-error exception from FabricaExcecao, so a
			// failed load ends the notification with that exception.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
