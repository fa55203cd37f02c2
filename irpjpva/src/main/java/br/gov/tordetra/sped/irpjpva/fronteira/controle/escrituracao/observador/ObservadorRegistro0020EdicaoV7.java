/*
 * Extends the 0020 record observer with rules for IND_ALIQ_CSLL. A change to that field walks the
 * TABELA_ALIQUOTA_CSLL items from the open editor's object factory and builds a code=rate list;
 * every other field change goes to the superclass. The fill rule reads records 0000 and 0010 from
 * the injected session and picks a bookkeeping descriptor from 0000's final date and special
 * situation. It then either clears and locks IND_ALIQ_CSLL, or unlocks it and applies its default.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAliquotaCsll;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaAliquotaCsll;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020EdicaoV7 extends ObservadorRegistro0020EdicaoV4 {

	@Inject
	private SessaoVep sessao;
	
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		// For IND_ALIQ_CSLL the superclass handler is not called.
		if (nomeCampoAlterado.equals("IND_ALIQ_CSLL")) {
			
			FabricaObjetosVep fabrica = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao().getFabricaObjetos();
			// The rate table is looked up by id in the factory of the editor currently open and
			// cast, so another registered type would throw ClassCastException.
			TabelaAliquotaCsll tabelaAliquota = (TabelaAliquotaCsll) fabrica.getInstanciaPorId("TABELA_ALIQUOTA_CSLL");
			
			//Monta a lista "codigo=aliquota;" com base nos itens da tabela de alíquotas da CSLL
			StringBuilder outros = new StringBuilder();
			for (IItemDataSourceComValidade item : tabelaAliquota.getListaItens()) {
				ItemTabelaAliquotaCsll itemAliquota = (ItemTabelaAliquotaCsll) item;
				outros.append(itemAliquota.getCodigo());
				outros.append("=");
				outros.append(itemAliquota.getAliq());
				outros.append(";");
			}
			
		} else {
			super.notificarAlteracaoCampoRegistro(campo, nomeCampoAlterado, novoValorCampo, antigoValorCampo, registro);
		}
		
	}
	
	@Override
	public void regraPreenchimentoImuneIsentaDesobrigada(PainelRegistro painel, Registro registro) {
		
		// Record 0010 is read without a check, while 0000 may be absent, in which case
		// IND_ALIQ_CSLL is left as it is.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		JEditColecaoTabularSwixml editIndAliqCsll = (JEditColecaoTabularSwixml) painel.obterCampoDaTela("IND_ALIQ_CSLL");
		String indAliqCsll = registro.getCampo("IND_ALIQ_CSLL").getValor();
		
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		// matches needs the whole value to be 8 or 9, so "89" or "08" do not count.
		boolean isImuneIsenta = formaTrib.matches("8|9");
		boolean isIsentoDesobrigada = isImuneIsenta && "D".equals(reg0010.getCampo("APUR_CSLL").getValor());
		
		// Preenchimento automático do campo baseado na forma de tributação
		if (reg0000 != null) {
			String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
			String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
			
			Escrituracao escrParam = new Escrituracao();
			escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
			// SIT_ESPECIAL must hold an integer string, or Integer.valueOf throws
			// NumberFormatException.
			escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
			
			EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);
			
			// E.g. descriptor id 2001 with FORMA_TRIB 9 and APUR_CSLL D clears and disables the
			// field, while id 2000 or APUR_CSLL other than D keeps it editable.
			if (isIsentoDesobrigada && enumXmlDescritor.getIdDescritor() >= 2001) {
				UtilObservador.setValorCodigoCampoColecao(editIndAliqCsll, "");
				UtilObservador.habilitaCampo(editIndAliqCsll, false);
			} else {
				UtilObservador.habilitaCampo(editIndAliqCsll, true);
				// Only an empty value is replaced by the metadata default; a chosen value is kept.
				if (indAliqCsll.equals("")) {
					UtilObservador.setValorCodigoCampoColecao(editIndAliqCsll, registro.getCampo("IND_ALIQ_CSLL").getMetadadosCampo().getMetadadosEdicao().getValorPadrao());
				}
			}
		}
	}
}
