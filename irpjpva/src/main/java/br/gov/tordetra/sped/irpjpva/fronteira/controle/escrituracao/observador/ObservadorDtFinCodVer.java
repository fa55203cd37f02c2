/*
 * Fills the first observing field with the code of the TabelaVersaoLeiaute entry valid on the date
 * typed in the watched field. The date is reduced to digits, checked as DDMMYYYY, converted and
 * looked up in the TABELA_VERSAO_LEIAUTE object from fabricaObjetosVep; a date with no matching
 * entry yields "". Only the editor-level notification acts.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorDtFinCodVer extends ObservadorCampoAbstrato {
	
	@Override
	public void notificarAlteracao(JEditCampo jEditCampo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		if ( ( (antigoValorCampo == null) || !novoValorCampo.equals(antigoValorCampo) ) ) {
			// Slashes are stripped so a value typed as DD/MM/YYYY reaches the validator as eight
			// digits.
			novoValorCampo = novoValorCampo.replaceAll("/", "");
			JEditAlfaSwixml editCodVer = (JEditAlfaSwixml)camposObservadores.get(0);
			String codVer = "";
			if ( UtilData.validaDDMMYYYY(novoValorCampo) ) {
				try {
					TabelaVersaoLeiaute tabelaVersaoLeiaute = (TabelaVersaoLeiaute) fabricaObjetosVep.getInstanciaPorId("TABELA_VERSAO_LEIAUTE");
					IItemDataSourceComValidade item = tabelaVersaoLeiaute.getVersaoLeiauteValida(UtilData.converterDataSped2Date(novoValorCampo));
					if ( item != null ) {
						codVer = item.getCodigo();
					}
					// Inside the try, so a lookup error reported by TratadorExcecaoFronteira
					// leaves the field's previous code unchanged.
					editCodVer.getInformacao().setConteudo(codVer);	
				} catch (ExcecaoAcessoPersistencia | ExcecaoBanco e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			} else {
				// A value that fails validation blanks the code without any table access.
				editCodVer.getInformacao().setConteudo("");
			}
		}
	}
	
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

}
