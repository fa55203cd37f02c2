package br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule.DMPastasEFichasV9;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.List;

/**
 * Classe responsável pela comunicação com a base de dados e recuperação dos dados a serem exibidos em maiores
 * detalhes no relatório.
 */
public class DMPastasEFichasV10 extends DMPastasEFichasV9 implements IDMPastasEFichas_V10 {

    /**
     * Passes the dao, table name and descriptor to the V9 module; this class adds only the Y730
     * and S100 record queries.
     */
    public DMPastasEFichasV10(IDaoPastasEFichas dao, String nomeTabelas, DescritorEscrituracao descritor)
            throws ExcecaoBanco {

        super(dao, nomeTabelas, descritor);
    }

    /**
     * Returns the Y730 record titles and rows for the report.
     */
    @Override
    public Entidade10Colunas getRegistroY730() throws ExcecaoBanco {
        Entidade10Colunas regY730 = new Entidade10Colunas();
        // When the descriptor has no Y730 layout, an empty entity with no titles and no rows is
        // returned and no query runs.
        if (null == descritor.getMetadadosRegistro("Y730")) {
            return regY730;
        }
        // Titles come from the Y730 metadata, so they follow whatever fields the descriptor
        // declares.
        UtilRelatorios.preencherTitulos(regY730, descritor.getMetadadosRegistro("Y730"));
        regY730.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY730.getId()));
        return regY730;
    }

    /**
     * Returns the S100 rows under the parent record idPai. Unlike Y730, there is no check for
     * missing S100 metadata.
     */
    @Override
    public Entidade10Colunas getRegistroS100(String idPai) throws ExcecaoBanco {
        Entidade10Colunas reg = new Entidade10Colunas();
        MetadadosRegistro s100 = descritor.getMetadadosRegistro("S100");
        MetadadosRegistro metaDados = UtilRelatorios.copiarComCampos(s100);

        // exclui essas colunas dos títulos do registro
        List<MetadadosCampo> listaMetaDados = metaDados.getMetadadosCampos();
        // TIPO, NIVEL, COD_NAT and COD_CTA_SUP are removed from the field list (of a copy: the
        // shared descriptor's S100 keeps them) before titles are filled, so they get no column titles.
        listaMetaDados.remove(metaDados.getMetadadosCampo("TIPO"));
        listaMetaDados.remove(metaDados.getMetadadosCampo("NIVEL"));
        listaMetaDados.remove(metaDados.getMetadadosCampo("COD_NAT"));
        listaMetaDados.remove(metaDados.getMetadadosCampo("COD_CTA_SUP"));

        UtilRelatorios.preencherTitulos(reg, metaDados);
        // The parent id must be set before the query so the S100 rows are filtered by idPai.
        setIdParametro(idPai);
        reg.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS100.getId()));
        return reg;
    }

}
