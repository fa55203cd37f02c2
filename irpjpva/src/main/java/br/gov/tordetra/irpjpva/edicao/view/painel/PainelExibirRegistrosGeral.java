/*
 * Shows records in a JTabelaRegistroGeral and forwards the table's acao to this panel's
 * linha2ClicksOuEnter.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroGeral;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.util.Map;

public class PainelExibirRegistrosGeral extends PainelExibirRegistrosTabular{
	
	private static final long serialVersionUID = 1L;
	
	public PainelExibirRegistrosGeral(MetadadosRegistro metadadosRegistro, TableModelRegistro tableModel, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(metadadosRegistro, tableModel, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	@Override
	public JTabelaRegistro getTabelaRegistros(){
		// The table is built once. Unlike the dynamic panels, no factory injection or container
		// assignment is done here.
		if(tabelaRegistros==null){
			tabelaRegistros = new JTabelaRegistroGeral(metadadosRegistro, tratadorExcecao, scrpaneTabela) {				
				public void acao() {
					linha2ClicksOuEnter();
				}
			};
		}
		
		return tabelaRegistros;
	}
	
}
