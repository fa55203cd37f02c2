/*
 * Declares the version 5 data-module getters on top of the version 4 interface. DMPastasEFichasV5
 * implements it, so code that holds this type can reach the new registers.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule.IDMPastasEFichas_V4;

public interface IDMPastasEFichas_V5 extends IDMPastasEFichas_V4 {

	/**
	 * The first six getters take idPai, and in the implementation each stores it before running
	 * its query.
	 */
	public Entidade10Colunas getRegistroX353_5001(String idPai) throws ExcecaoBanco;
	public Entidade5Colunas getRegistroX357(String idPai) throws ExcecaoBanco;
	public Entidade10Colunas getRegistroL100_V5(String idPai) throws ExcecaoBanco;
	public Entidade10Colunas getRegistroP100_V5(String idPai) throws ExcecaoBanco;
	public Entidade15Colunas getRegistroU100_V5(String idPai) throws ExcecaoBanco;
	public Entidade10Colunas getRegistroK156_V5(String idPai) throws ExcecaoBanco;
	/**
	 * The K915 and K935 getters take no idPai and leave the stored parameter unchanged in
	 * DMPastasEFichasV5.
	 */
	public Entidade20Colunas getRegistroK915() throws ExcecaoBanco;
	public Entidade10Colunas getRegistroK935() throws ExcecaoBanco;

}
