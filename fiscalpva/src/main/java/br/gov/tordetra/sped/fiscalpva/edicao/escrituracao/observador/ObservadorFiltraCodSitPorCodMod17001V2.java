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
 * Filtra a lista de valores do campo CodSit, e colocados apenas os que contém o atributo indicando a lista de códigos tirado da tabela. <br>
 * <p>Alem disso, quando o modelo do documento for 66, o codigo 06 e retirado da lista.
 */
public class ObservadorFiltraCodSitPorCodMod17001V2 extends ObservadorCampoAbstrato {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	protected boolean filtrou = false;

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		if (!filtrou) {
			Campo campoCodSit = registro.getCampo(campoObservado.getName());
			MetadadosCampo metadadosCampo = campoCodSit.getMetadadosCampo();
			// The allowed codes come from the field metadata entry "codigos"; a missing entry
			// makes the loop throw NullPointerException.
			String[] codigos = (String[]) metadadosCampo.getMetadadosValorValido().getOutros().get("codigos");
			CodSit tabelaCodSit = (CodSit) this.fabricaObjetos.getInstanciaPorId("COD_SIT");
			List<IItemDataSourceComValidade> itens = tabelaCodSit.getListaItens();
			Map<String, String> valores = new HashMap<String, String>();
			//Jogando no mapa apenas os itens contidos na lista de códigos permitidos
			for (IItemDataSourceComValidade item : itens) {
				for (String codigoPermitido : codigos) {
					if (item.getCodigo().equals(codigoPermitido)) {
						valores.put(item.getCodigo(), item.getDescricao());
						// Stops at the first match, since one item can equal only one allowed
						// code.
						break;
					}
				}
			}
			
			//Retirando do campo COD_SIT o codigo nao permitido para o COD_MOD do registro
			valores = filtrarPorCodMod(registro, valores);
			

			JEditColecaoTabularSwixml comboEmit = (JEditColecaoTabularSwixml) campoObservado;
			TableModelVepValoresValidos modeloTabela = new TableModelVepValoresValidos(valores);
			comboEmit.setTableModelOpcoes(modeloTabela);

			filtrou = true;
		}
	}

	
	/**
	 * Returns a copy so the caller's map is not changed; with COD_MOD "66" (any case) code 06 is
	 * removed, e.g. {00, 02, 06} becomes {00, 02}.
	 */
	private Map<String, String> filtrarPorCodMod(Registro registro, Map<String, String> valores) {
		
		Map<String, String> novosValores = new HashMap<String, String>(valores);
		
		// A missing COD_MOD field or a null value makes this throw NullPointerException.
		String valorCodMod = registro.getCampo("COD_MOD").getValor();
		// Se o modelo do documento for 66, entao o codigo COD_SIT 06 nao pode ser informado
		if(valorCodMod.equalsIgnoreCase("66"))
			novosValores.remove("06");
				
		return novosValores;
	}
}
