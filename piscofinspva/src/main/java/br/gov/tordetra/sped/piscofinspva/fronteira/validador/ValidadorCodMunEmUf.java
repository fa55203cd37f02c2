/*
 * Checks that a municipality code belongs to the chosen state (UF). It looks up the code's first
 * two characters in the UF table and compares the stored description with the typed UF.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaUfCodigoSigla;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCodMunEmUf extends ValidadorNaoNulo{
	JEditColecaoTabular campoMunicipio;
	JEditColecaoTabular campoUf;


	public ValidadorCodMunEmUf(JEditColecaoTabular campoMunicipio, JEditColecaoTabular campoUf){
		super((byte)3);

		this.campoMunicipio = campoMunicipio;
		this.campoUf = campoUf;

	}

	public RetornoValidacao validarImplementado() {
		String codMun = campoMunicipio.getInformacao().getConteudoFormatado();
		String codUf = campoUf.getInformacao().getConteudoFormatado();
		
		// Runs only when both fields have content; an empty or null field passes this check.
		if (codMun != null && !codMun.isEmpty() && codUf != null && !codUf.isEmpty()){
		try {
			TabelaUfCodigoSigla tabelaUF = TabelaUfCodigoSigla.getSingleton();
			// The first two characters of the code are the table key, so the code 1234567 is
			// looked up as 12. A code shorter than two characters throws
			// StringIndexOutOfBoundsException.
			IItemDataSourceComValidade item = tabelaUF.getItem(codMun.substring(0,2));
			
			if( item == null) {
				// An unknown prefix passes; only a known prefix with a different UF is reported.
				return null;
			}
			
			String ufTabela = item.getDescricao();
			
			// Only the typed UF is upper-cased, so the table description must already match it
			// exactly.
			if (ufTabela == null || !codUf.toUpperCase().equals(ufTabela)){

				RetornoValidacao retorno = new RetornoValidacao((byte)3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_COD_MUN_EM_UF.getMensagem());
				return retorno;
			}
			return null;
		} catch (ExcecaoAcessoPersistencia e) {
			// A table read failure is printed, and validation falls through to null, so the field
			// passes.
			e.printStackTrace();
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
			
		}
		}

		return null;
	}
}
