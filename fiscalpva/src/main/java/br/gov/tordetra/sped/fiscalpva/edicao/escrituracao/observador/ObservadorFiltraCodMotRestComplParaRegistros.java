/*
 * Restricts the observed combo to codes from the CodigoMotivoRestituicaoComplementacao singleton
 * whose third character is allowed for the current record. A switch on the record id picks a regex
 * of allowed characters. Next, the UF of the session's record 0000 is passed to the singleton, its
 * item list is read and matched, and the result replaces the combo's options. The filtrou flag
 * limits this to the first successful notification.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodigoMotivoRestituicaoComplementacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFiltraCodMotRestComplParaRegistros extends ObservadorCampoAbstrato {

	protected boolean filtrou = false;

	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		String valoresASeremExclusivos = "";
		// The id is upper-cased, so a lower-case id such as "c181" still matches; this switch runs
		// on every notification, before the filtrou check.
		switch (registro.getMetadadosRegistro().getId().toUpperCase()) {
			case ("C181"): {
				// Used as a regex over one character, so C181 accepts 5, 6, 7 or 8 in the third
				// position, C186 accepts only 4, and the other listed records accept 0 to 3.
				valoresASeremExclusivos = "5|6|7|8";
				break;
			}
			case ("C185"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C330"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C380"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C430"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C480"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C815"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C880"): {
				valoresASeremExclusivos = "0|1|2|3";
				break;
			}
			case ("C186"): {
				valoresASeremExclusivos = "4";
				break;
			}
		}

		String siglaUF = "";
		try{
			if(!filtrou){

				//Buscando o registro 0000
				if (this.sessao != null) {

					// When there is no session or no "Registro0000" object, siglaUF keeps its
					// initial value and is still passed to the singleton below.
					Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
					if (reg0000 != null) {
						siglaUF = reg0000.getCampo("UF").getValor();
					}
				}
				
			JEditColecaoTabularSwixml	comboCodMotRestCompl = ((JEditColecaoTabularSwixml)campoObservado);
			//Atribuindo a UF buscada no registro 0000
			CodigoMotivoRestituicaoComplementacao.getsingleton().setItensConformeUfParaFiltro(siglaUF);

			// Read from the same singleton after setItensConformeUfParaFiltro has been given the
			// UF, so this call must stay after that one.
			List<IItemDataSourceComValidade> codmotRestCompl = CodigoMotivoRestituicaoComplementacao.getsingleton().getListaItens();

			Map<String, String> codMotRestComplNovos = new HashMap<String, String>();
			for (IItemDataSourceComValidade item : codmotRestCompl) {
				// String.matches must match the whole one-character substring: under C181 a code
				// whose third character is "7" is kept, and one with "0" is dropped. Codes shorter
				// than three characters throw StringIndexOutOfBoundsException, which is not caught
				// here.
				if (item.getCodigo().substring(2, 3).matches(valoresASeremExclusivos)) {
					codMotRestComplNovos.put(item.getCodigo(), item.getDescricao());
				}
			}
			//Atribui os codigos Motivos de Restituicao/Complementacao/Substituicao filtrados ao campo
			comboCodMotRestCompl.setTableModelOpcoes(new TableModelVepValoresValidos(codMotRestComplNovos));
			filtrou = true; 			
		}
		} catch(ExcecaoLeituraTabelaExterna viajao){
			// Only printed; filtrou stays false, so the next notification repeats the lookup.
			viajao.printStackTrace();
		}
		
	}
}
