/*
 * Lays out the Y672 record panel just as PainelExibirRegistroIndividualY672 does, except that the
 * second table takes 14 components instead of 16.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.util.Map;

public class PainelExibirRegistroIndividualY672_3002V3 extends PainelExibirRegistroIndividualY672 {

	private static final long serialVersionUID = -1333667694172005348L;

	/**
	 * Builds the panel with no record, passing null as registro up the chain.
	 */
	public PainelExibirRegistroIndividualY672_3002V3(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(null, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	public PainelExibirRegistroIndividualY672_3002V3(Registro registro, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(registro, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	/**
	 * Fourteen components at two per row give seven rows under the titles; montarPainel_2 reads
	 * this count right after this call.
	 */
	@Override
	protected void configurarNumComponentesPainel2() {
		numComponentesPanel2 = 14;
	}

}
