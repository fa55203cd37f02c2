/*
 * Plugs V5 data sources into the V4 pastas-e-fichas report by overriding its factory hooks, one
 * per register group. Each hook builds a new source when called, either handing it the whole V5
 * data module with parent id "0" or first fetching a single register set from the module and
 * handing over that entity, in some cases with the descriptor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datasource.DataSourcePastasEFichasV4;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.IDMPastasEFichas_V5;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DataSourcePastasEFichasV5 extends DataSourcePastasEFichasV4 implements IDataSourceRelatorioObservaleEcd {

	/**
	 * Keeps the module under its V5 type so that V5-only getters such as getRegistroM010_Tributo_I
	 * can be called.
	 */
	private IDMPastasEFichas_V5 dm;

	public DataSourcePastasEFichasV5(IDMPastasEFichas_V5 dm, DescritorEscrituracao descritorEscrituracao) {
		super(dm, descritorEscrituracao);
		// The same module also goes to the V4 parent through super; this field only keeps the
		// narrower type.
		this.dm = dm;
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegX340_X350() {
		// Module-based sources like this one load their own records inside their constructors,
		// using the fixed parent id "0".
		return new DataSourceX340_X350_V5(dm, "0", this.descritor);
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegY672() throws ExcecaoBanco {
		// The register set is fetched here, so an ExcecaoBanco from the module propagates to the
		// caller of this hook.
		return new DataSourceY672_5001V1(dm.getRegistroY672(), this.descritor);
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegK030_k155_K156() {
		return new DataSourceK030_K155_K156_V5(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegL030_L100() {
		return new DataSourceL030_L100_V5(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegP030_P100() {
		return new DataSourceP030_P100_V5(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegU030_U100() {
		return new DataSourceU030_U100_V5(dm, "0");
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegK915() throws ExcecaoBanco {
		return new DataSourceK915(dm.getRegistroK915(), this.descritor);
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegK935() throws ExcecaoBanco {
		return new DataSourceK935(dm.getRegistroK935(), this.descritor);
	}

    @Override
    protected DataSourceRelatorioObservable getDS_RegM010_Tributo_I() throws ExcecaoBanco {
        // Both tribute variants share DataSourceM010_V5 and differ only in which M010 register set
        // is fetched.
        return new DataSourceM010_V5(dm.getRegistroM010_Tributo_I());
    }

    @Override
    protected DataSourceRelatorioObservable getDS_RegM010_Tributo_C() throws ExcecaoBanco {
        return new DataSourceM010_V5(dm.getRegistroM010_Tributo_C());
    }

}
