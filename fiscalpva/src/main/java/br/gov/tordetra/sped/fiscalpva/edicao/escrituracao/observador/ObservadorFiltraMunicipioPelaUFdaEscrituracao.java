/*
 * Fills the observed municipality combo using the UF in the "UF" field of the Registro0000 object
 * kept in the injected session, not the value that changed. Both notification overloads are
 * overridden, so none of the parent's behavior runs. The lookup happens only once. filtrou is set
 * only after options are installed, so a missing session, a missing Registro0000 or an unknown UF
 * lets later notifications retry.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador que filtra campo codigo do municipio pela UF da escrituracao (registro 0000).
 * 
 */
public class ObservadorFiltraMunicipioPelaUFdaEscrituracao extends ObservadorFiltraCodigoMunicipioPelaUF {

	/**
	 * Injected by Guice; without injection it stays null and the session lookup is skipped.
	 */
	@Inject
	private SessaoVep sessao;

	/**
	 * Kept between calls, so if Registro0000 is absent on a later call the previously read
	 * abbreviation is used again.
	 */
	private String siglaUFEscrituracao;
	
	protected boolean filtrou=false;
	
	public ObservadorFiltraMunicipioPelaUFdaEscrituracao() {
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if(filtrou){
				return;
			}
			// Unlike the parent, the target is the observed field itself, not the first of
			// camposObservadores.
			JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml) (Object) campoObservado;

			if (this.sessao != null) {
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				if (reg0000 != null) {
					siglaUFEscrituracao = reg0000.getCampo("UF").getValor();
				}
			}
			IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(siglaUFEscrituracao);

			// An unrecognized UF leaves the options unchanged and filtrou false.
			if (itemCodigoSigla != null) {
				List<IItemDataSourceComValidade> municipios = CodMun.getsingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());

				Map<String, String> municipiosMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : municipios) {
					municipiosMap.put(item.getCodigo(), item.getDescricao());
				}

				comboMun.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
				filtrou=true;
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
	}
}
