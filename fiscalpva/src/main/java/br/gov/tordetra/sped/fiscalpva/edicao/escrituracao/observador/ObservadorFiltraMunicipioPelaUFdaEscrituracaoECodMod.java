/*
 * Applies the same session-based municipality filter as the observer for the Registro0000 UF, but
 * only when the record's COD_MOD equals "63". That comparison is case-sensitive, unlike the
 * emitter filter's. When it applies, it reads UF from Registro0000 in the session and converts it
 * to a UF code through UFCodigoSigla. It then lists that UF's municipalities from CodMun, installs
 * them on the observed combo, and sets filtrou so later calls do nothing.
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
 * Observador que filtra campo codigo do municipio pela UF da escrituracao (registro 0000)
 * quando o COD_MOD for 63.
 * 
 */
public class ObservadorFiltraMunicipioPelaUFdaEscrituracaoECodMod extends ObservadorFiltraCodigoMunicipioPelaUF {

	/**
	 * Guice-injected; when null, the session lookup is skipped and the stored abbreviation is used
	 * as is.
	 */
	@Inject
	private SessaoVep sessao;

	/**
	 * Keeps its value across calls, so a later call without Registro0000 reuses it.
	 */
	private String siglaUFEscrituracao;

	protected boolean filtrou=false;
	
	public ObservadorFiltraMunicipioPelaUFdaEscrituracaoECodMod() {
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try { 
			// Read before the flag check, so every notification reads COD_MOD even after filtering
			// is done.
			String codMod = registro.getCampo("COD_MOD").getValor();
		
			// Example: with COD_MOD "55" the method returns without setting filtrou, so a later
			// change to "63" still filters. Once filtered, switching back to "55" does not restore
			// the full municipality list.
			if(!codMod.equals("63") || filtrou) {
				return;
			}
			
			JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml) (Object) campoObservado;

			if (this.sessao != null) {
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				if (reg0000 != null) {
					siglaUFEscrituracao = reg0000.getCampo("UF").getValor();
				}
			}
			IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(siglaUFEscrituracao);

			if (itemCodigoSigla != null) {
				List<IItemDataSourceComValidade> municipios = CodMun.getsingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());

				Map<String, String> municipiosMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : municipios) {
					municipiosMap.put(item.getCodigo(), item.getDescricao());
				}

				comboMun.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
				// The flag is set only when a UF was resolved; otherwise the next "63"
				// notification tries again.
				filtrou=true;
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
	}
}
