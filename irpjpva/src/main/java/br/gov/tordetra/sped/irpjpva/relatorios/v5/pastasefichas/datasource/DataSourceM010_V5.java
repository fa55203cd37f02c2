/*
 * Specialises the inherited DataSourceM010 column lookup so that column 6 of the current row goes
 * through obterCampoComDescricao, while the other nine content columns are returned as stored. It
 * relies on the entidade10 entity and the index cursor kept by the parent class.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceM010;

public class DataSourceM010_V5 extends DataSourceM010 {

    public DataSourceM010_V5(Entidade10Colunas entidade) {
        super(entidade);
    }

    @Override
    protected Object getValorColuna(String nomeCampo) {
        Object value = null;

        if ("conteudoColuna1".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(nomeCampo)) {
            // Column 6 alone is passed, with its field name, to obterCampoComDescricao before
            // being shown.
            value = this.obterCampoComDescricao(nomeCampo, this.entidade10.getListaPojos().get(index).getConteudoColuna6());
        } else if ("conteudoColuna7".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(nomeCampo)) {
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna10();
        }
        return value;
    }
}
