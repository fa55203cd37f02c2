/*
 * Writes into the first observing field a SHA-1 hash of the file whose path the watched field
 * receives. The record-level notification passes this observer, the new value and
 * AGUARDE_LEITURA_RTF to UtilAguardeSwing; that constant is also the identificador on calcHash's
 * Aguarde annotation. The editor-level notification is empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.io.File;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorCalcularHash extends ObservadorCampoAbstrato
{
	public static final String AGUARDE_LEITURA_RTF = "Lendo arquivo RTF...";	
	
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro)
	{		
		try
		{
			UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_LEITURA_RTF, this, new Object[] {novoValorCampo});			
		}
		catch (ExcecaoProcessoInterrompido e)
		{
			// An interrupted process is reported through the handler instead of propagating to the
			// notifier.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}		
	}

	@Override
	public void notificarAlteracao(JEditCampo jEditCampo, String nomeCampo, String newValue, String oldValue,
			Registro registro)
	{
		
	}
	
	@Aguarde(tituloJanela="Aguarde...", tituloAcao=AGUARDE_LEITURA_RTF, identificador=AGUARDE_LEITURA_RTF)
	public void calcHash(String caminho)
	{
		String hash = "";
		// A path that Campo.verificaVazio treats as empty skips the file read and clears the
		// target field with "".
		if (!Campo.verificaVazio(caminho))
		{
			hash = UtilitarioHash.geraHashSHA1(new File(caminho));	
		}
		
		JEditCampo editCampo = (JEditCampo) camposObservadores.get(0);			
		editCampo.getInformacao().setConteudo(hash);
	}	
}
