package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * <p>
 * DataSource para o Layout de 010 colunas
 * </p>
 * <p>
 * Objetivo: Provê dados para o parâmetro DS_NOME_SUBREPORT
 * </p>
 */
public class DataSourceS030_S150 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,
        IDatasourceCampoDescritivo {

    /**
     * atributo utilizado para posicionar os registros
     */
    private int index = -1;

    /**
     * entidade que manipula os dados utilizados no report.
     */
    private Entidade10Colunas entidade10 = null;

    /**
     * DM para obter os dados dos Subníveis do filho
     */
    private IDMPastasEFichas dm = null;

    /**
     * Construtor
     * 
     * @param dm
     *            Classe que provê acesso aos dados
     * @param idPai
     *            Não utilizado.
     */
    public DataSourceS030_S150(IDMPastasEFichas dm, String idPai) {
        // The parent is built with true, and this constructor never reads the idPai argument; the
        // rows always come from the S030 register.
        super(true);
        try {
            // Keeps the S030 list as the rows of this source. If a later step throws, the field
            // keeps whatever was assigned here.
            this.entidade10 = dm.getRegistroS030();

            // If no record has S150 children, all S030 rows are dropped for this layout.
            if (semFilhos(this.entidade10.getListaPojos(), pai -> dm.getRegistroS150(pai).getListaPojos())) {
                // A fresh entity replaces the S030 data, and next() sizes against its list.
                this.entidade10 = new Entidade10Colunas();
            } else {
                // dm is kept unless the rows are dropped. Without it, the DS_subSub10Colunas field
                // cannot query S150.
                this.dm = dm;
            }
        } catch (IndexOutOfBoundsException e) {
            // Sem registros S030: a exceção é ignorada.
        } catch (Exception e) {
            // Any other failure goes to the shared handler and construction still completes.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Realiza o <b>Override</b> do método especificado na Implementação de
     * <i>JRDataSource</i>, e incrementa o índice para deslocar aos elementos da
     * lista de dados
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    @Override
    public boolean next() throws JRException {
        // Starts at -1, so the first call moves to row 0. For example, 2 rows give true, true,
        // then false.
        this.index++;
        // The content fields read get(index), so they are only valid after this has returned true.
        return this.index < this.entidade10.getListaPojos().size();
    }

    /**
     * Realiza o <b>Override</b> do método especificado na Implementação de
     * <i>JRDataSource</i>, e obtém o valor que será injetado na posição atual,
     * conforme o valor de <i>nomeDoCampo</i>
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    @Override
    public Object getFieldValue(JRField campo) throws JRException {

        // Stays null for any field name not matched below.
        Object conteudo = null;
        String nomeDoCampo = campo.getName();

        // The title fields do not depend on index and can be read before the first next().
        if ("titulo".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloRelatorio();
        } else if ("tituloColuna1".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna1();
        } else if ("tituloColuna2".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna2();
        } else if ("tituloColuna3".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna3();
        } else if ("tituloColuna4".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna4();
        } else if ("tituloColuna5".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna5();
        } else if ("tituloColuna6".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna6();
        } else if ("tituloColuna7".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna7();
        } else if ("tituloColuna8".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna8();
        } else if ("tituloColuna9".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna9();
        } else if ("tituloColuna10".equals(nomeDoCampo)) {
            conteudo = this.entidade10.getTituloColuna10();
        } else if ("conteudoColuna1".equals(nomeDoCampo)) {
            // Throws IndexOutOfBoundsException if read outside a row that next() has accepted.
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(nomeDoCampo)) {
            // Only column 3 gets the period description appended.
            conteudo = obterCampoComDescricao(nomeDoCampo, ((pojo10Colunas) this.entidade10.getListaPojos().get(
                    this.index)).getConteudoColuna3());
        } else if ("conteudoColuna4".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(nomeDoCampo)) {
            conteudo = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna10();
        } else if ("DS_subSub10Colunas".equals(nomeDoCampo)) {
            try {
                // Builds a new nested source per row from that row's idPai, so each row shows only
                // its own S150 children.
                conteudo = new DataSource10Colunas(this.dm.getRegistroS150(((pojo10Colunas) this.entidade10
                        .getListaPojos().get(this.index)).getIdPai()));
            } catch (Exception e) {
                // On failure the handler is called and the field value stays null.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(nomeDoCampo)) {
            // Returns the inherited subreport specific to the S150 variant.
            conteudo = this.getSubReportL100P10010ColunasP150();
        }

        return conteudo;
    }

    /**
     * Realiza o <b>Override</b> do método especificado na Implementação de
     * <i>JRDataSource</i>, e faz um override sem implementação.
     * 
     * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
     */
    @Override
    public void moveFirst() throws JRException {
    }

    /**
     * No-op. The whole list is always served.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * No-op. The flag is ignored.
     */
    public void habilitarPaginacao(boolean habilitarPaginacao) {
    }

    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
        // Null content and empty content both produce "".
        String campoComDescricao = "";
        String descricacao = "";
        if (conteudo != null) {
            // The lookup is skipped for null. The nomeColuna argument is never used.
            descricacao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }
        // For content "01" with description D, this gives "01 - D". An empty code gives ""
        // whatever the description is.
        campoComDescricao = (conteudo != null && !conteudo.isEmpty()) ? conteudo + " - " + descricacao : "";
        return campoComDescricao;
    }
}
