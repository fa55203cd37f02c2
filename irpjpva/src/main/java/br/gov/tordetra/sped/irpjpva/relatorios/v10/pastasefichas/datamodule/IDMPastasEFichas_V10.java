package br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule.IDMPastasEFichas_V9;

/**
 * Interface responsável pela comunicação com a base de dados e recuperação dos dados a serem exibidos em maiores
 * detalhes no relatório.
 */
public interface IDMPastasEFichas_V10 extends IDMPastasEFichas_V9 {

    /**
     * Y730 record with titles and rows from the data base; empty when the layout lacks Y730.
     */
    @Override
    public Entidade10Colunas getRegistroY730() throws ExcecaoBanco;

    /**
     * S100 rows for the given parent id.
     */
    @Override
    public Entidade10Colunas getRegistroS100(String idPai) throws ExcecaoBanco;

}
