/*
 * Replaces the fixed IND_ALIQ_CSLL option lists with one built from the CSLL rate table, taken
 * from the object factory of the open editor; other fields go to the V4 behaviour. It extends V4
 * directly, so the year-based lists of V5 are not applied here.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAliquotaCsll;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaAliquotaCsll;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020EdicaoV6 extends ObservadorRegistro0020EdicaoV4{

	@Inject
	private SessaoVep sessao;
	
	@Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		if (nomeCampo.equals("IND_ALIQ_CSLL")) {
			// The table is looked up again on every IND_ALIQ_CSLL change, so the options reflect
			// whatever items it holds at that moment.
			FabricaObjetosVep fabrica = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao().getFabricaObjetos();
			TabelaAliquotaCsll tabelaAliquota = (TabelaAliquotaCsll) fabrica.getInstanciaPorId("TABELA_ALIQUOTA_CSLL");
			// Each item adds code, "=", rate and ";", so two items with codes 1 and 4 and rates a
			// and b give "1=a;4=b;", trailing separator included.
			StringBuilder outros = new StringBuilder();
			for (IItemDataSourceComValidade item: tabelaAliquota.getListaItens()) {
				ItemTabelaAliquotaCsll itemAliquota = (ItemTabelaAliquotaCsll)item;
				outros.append(itemAliquota.getCodigo());
				outros.append("=");
				outros.append(itemAliquota.getAliq());
				outros.append(";");				
			}
			// The IND_ALIQ_CSLL change itself is not passed to the superclass.
			JEditCodigoSwixml editIndAliqCsll0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ALIQ_CSLL");
			editIndAliqCsll0020.setOutros(outros.toString());
		} else {
			super.notificarAlteracaoCampoRegistro(campo, nomeCampo, novoValorCampo, antigoValorCampo, registro);
		}
    }
	
}
