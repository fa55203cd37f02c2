/*
 * Configures a dynamic record table once it can be drawn. Each displayed field's column gets the
 * field's formatting and its own CellRendererHibrido, then the validation-result column is
 * configured and the default cell selected. inicializar adds a key listener that is built with
 * this table.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.irpjpva.edicao.view.tabela.listener.JTabelaRegistroDinamicoHibridoKeyAdapter;
import br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador.CellRendererHibrido;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.Component;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JTabelaRegistroDinamicoHibrido extends JTabelaRegistroDinamico {

    private static final long serialVersionUID = 1L;

    public JTabelaRegistroDinamicoHibrido(MetadadosRegistro metadadosRegistro, ITratadorExcecao tratadorExcecao, Component componentPai) {
        super(metadadosRegistro, tratadorExcecao, componentPai);
    }

    @Override
    protected void configurarTabela(MetadadosRegistro metadadosRegistro) {

        super.configurarTabela(metadadosRegistro);

        // Não foi possível desenhar o JTable enquanto o JFrame não estiver desenhado
        if (getGraphics() != null) {
            // Columns are found by field label and formatted with false as the third argument,
            // where the other dynamic table passes true. Fields that are not displayed are left as
            // the parent configured them.
            for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {

                // Configura apenas as colunas exibidas
                if (metadadosCampo.getMetadadosEdicao().isExibir()) {
                    int indiceColuna = getTableHeader().getColumnModel().getColumnIndex(metadadosCampo.getRotulo());

                    TableColumnModel tcm = getTableHeader().getColumnModel();
                    TableColumn coluna = tcm.getColumn(indiceColuna);

                    formatarColuna(metadadosCampo, indiceColuna, false);

                    DefaultTableCellRenderer renderizador = new CellRendererHibrido(this);

                    coluna.setCellRenderer(renderizador);

                    configurarColuna(renderizador, metadadosCampo, coluna);

                }
            }
            configurarColunaResultadoValidacao();

            selecionarCelulaDefault();
        }
    }

    @Override
    protected void inicializar() {
        super.inicializar();
        // The key adapter is added after the parent's initialization has run and receives this
        // table as its target.
        addKeyListener(new JTabelaRegistroDinamicoHibridoKeyAdapter(this));
    }
}
