/*
 * Reloads the project combo, the first observing field, with the entries
 * getProjetosPorBeneficioFiscalParaX280 returns for the value entered in the watched field. A real
 * change clears any previous project choice and replaces the options with a code-to-description
 * map. The combo's enabled state is never touched, and the record-level notification does nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaProjeto;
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

public class ObservadorFiltraProjetoPeloBeneficioFiscal extends ObservadorCampoAbstrato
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
		JEditColecaoTabularSwixml comboProj = (JEditColecaoTabularSwixml)camposObservadores.get(0);
		
		try
		{
			//se o valor mudou, recarrega os projetos do benefício fiscal
			if(   (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) )
		    {
		    	//se antigo valor for válido e diferente do novo, limpar código de projeto
		    	if(antigoValorCampo != null && !antigoValorCampo.trim().equals(""))
	            {
	                // Only a non-blank old value triggers clearing, so the first fill from null or
	                // blank keeps whatever the combo held.
	                comboProj.getInformacao().setConteudo("");
	            }
	        	String itemBenefFiscal = novoValorCampo;
	        	// Null check only; an empty string still goes to the table lookup.
	        	if(itemBenefFiscal != null)
	        	{
			    	List<IItemDataSourceComValidade> projetos = TabelaProjeto.getSingleton().getProjetosPorBeneficioFiscalParaX280(itemBenefFiscal);
			
					// A code appearing twice keeps its last description, since HashMap.put
					// overwrites.
					Map<String, String> projetosMap = new HashMap<String, String>();
					for (IItemDataSourceComValidade item : projetos)
						projetosMap.put(item.getCodigo(), item.getDescricao());
			    	comboProj.setTableModelOpcoes(new TableModelVepValoresValidos(projetosMap));
	        	}
		    }
		}
		catch (ExcecaoLeituraTabelaExterna e)
		{
			// Lookup failures are wrapped by FabricaExcecao as system errors and thrown to the
			// notifier.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
