package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodSit;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Filtra a lista de valores do campo CodSit, e colocados apenas os que contém
 * o atributo indicando a lista de códigos tirado da tabela. <br>
 * <p>
 * Os codigos permitidos devem estar especificados no metadado do valor valido
 * do proprio campo, no atributo "codigos".
 */
public class ObservadorFiltraCodSit extends ObservadorCampoAbstrato {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	protected boolean filtrou = false;

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Filtering runs only once; the first notification fixes the option list for the life of
		// this observer.
		if (!filtrou) {

			Campo campoCodSit = registro.getCampo(campoObservado.getName());
			MetadadosCampo metadadosCampo = campoCodSit.getMetadadosCampo();
			// The allowed codes come from the "codigos" entry of the field's valid-value metadata;
			// if that entry is absent the loop below throws NullPointerException.
			String[] codigos = (String[]) metadadosCampo.getMetadadosValorValido().getOutros().get("codigos");
			// The COD_SIT table is obtained from the injected factory, so fabricaObjetos must be
			// injected before the first notification.
			CodSit tabelaCodSit = (CodSit) this.fabricaObjetos.getInstanciaPorId("COD_SIT");
			List<IItemDataSourceComValidade> itens = tabelaCodSit.getListaItens();
			Map<String, String> valores = new HashMap<String, String>();
			for (IItemDataSourceComValidade item : itens) {
				// Each table item is checked against every allowed code; a code listed twice in
				// the metadata just rewrites the same entry.
				for (String codigoPermitido : codigos) {
					if (item.getCodigo().equals(codigoPermitido)) {
						valores.put(item.getCodigo(), item.getDescricao());
					}
				}
			}

			// This call returns the map unchanged here, so COD_MOD has no effect on the options of
			// this observer.
			valores = filtrarPorCodMod(registro, valores);

			JEditColecaoTabularSwixml comboEmit = (JEditColecaoTabularSwixml) campoObservado;
			TableModelVepValoresValidos modeloTabela = new TableModelVepValoresValidos(valores);
			comboEmit.setTableModelOpcoes(modeloTabela);

			filtrou = true;
		}
	}

	/**
	 * Este observador não filtra os valores de COD_SIT a partir do COD_MOD;
	 * os valores recebidos são devolvidos sem alteração.
	 * 
	 * @param registro
	 * @param valores
	 * @return
	 */
	private Map<String, String> filtrarPorCodMod(Registro registro, Map<String, String> valores) {
		return valores;
	}
}
