/*
 * Extends the V5 data-module contract with M510 and M500 lookups for a given tax, where valor is
 * the parent row id and tributo the tax code passed to the query.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.IDMPastasEFichas_V5;

public interface IDMPastasEFichas_V6 extends IDMPastasEFichas_V5 {

    @Override
    Entidade15Colunas getRegistroM510(String valor, String tributo) throws ExcecaoBanco;
    Entidade10Colunas getRegistroM500_V6(String valor, String tributo) throws ExcecaoBanco;
}
