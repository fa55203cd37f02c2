/*
 * Gives a dynamic record table cell editors chosen per row from externally defined field types.
 * getCellEditor looks up the row's item and its ModificadorTipo, then returns a numeric, date,
 * combo-box, masked or plain text editor. In column 3 on M300 and M350 rows, it instead locks or
 * unlocks the parent's editor according to IND_RELACAO. Space and Delete, bound in inicializar,
 * run zerarCelula, which writes "0" or "" into the selected cell and moves down one row.
 * configurarTabela installs CellRendererComumOuLancamento once the component has graphics, and
 * editingStopped reselects the edited row and reacts to combo-box commits.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador.CellRendererComumOuLancamento;
import br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador.ComboBoxEditor;
import br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador.FiltroComboBox;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormatoCampoTabelaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.MaskFormatter;

public class JTabelaRegistroDinamicoComumOuLancamento extends JTabelaRegistroDinamico {

    private static final long serialVersionUID = 1151856141723556003L;
    JTabelaRegistroDinamicoComumOuLancamento tabela;
    TableModel dataModel;

    public JTabelaRegistroDinamicoComumOuLancamento(MetadadosRegistro metadadosRegistro, ITratadorExcecao tratadorExcecao, Component componentPai) {
        super(metadadosRegistro, tratadorExcecao, componentPai);
    }

    /**
     * Overrides the parent hook with an empty body, so no listener is registered on the table
     * model here.
     */
    @SuppressWarnings("unused")
    protected void adicionarListenerParaBugDaColunaZeroDaLinhaSelecionada(TableModel dataModel) {
    }

    @Override
    protected void inicializar() {
        super.inicializar();

        // The bindings go into the WHEN_FOCUSED map, so they act only while the table itself has
        // keyboard focus.
        InputMap inputMap = getInputMap(WHEN_FOCUSED);
        ActionMap actionMap = getActionMap();

        // Space and Delete are given the same behaviour: each one calls zerarCelula.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "space");
        actionMap.put("space", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                zerarCelula();
            }
        });

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        actionMap.put("delete", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                zerarCelula();
            }
        });
    }

    /**
     * Resolves the selected row's item and type modifier through the model. For an editable cell
     * it writes "0" when the format is N or NS, and "" when the format is D or T; any other format
     * leaves the value untouched. A lookup failure goes to tratadorExcecao and leaves
     * modificadorTipo null, so nothing is written.
     */
    private void zerarCelula() {
        int row = this.getSelectedRow();
        int col = this.getSelectedColumn();
        TableModelRegistroDinamico model = (TableModelRegistroDinamico) getModel();
        ItemTabelaDinamicaRegistro item = null;
        ModificadorTipo modificadorTipo = null;
        try {
            item = model.getItem(model.getRow(row));
            modificadorTipo = model.getModificadorTipo(item, col);
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ExcecaoLeituraTabelaExterna e) {
            this.tratadorExcecao.tratarExcecao(e);
        }

        // With no selection, getSelectedRow and getSelectedColumn return -1, and the method ends
        // here.
        if (row < 0 || col < 0) {
            return;
        }

        // View indices are converted to model indices before the model is asked about editability
        // and before the value is written.
        row = this.convertRowIndexToModel(row);
        col = this.convertColumnIndexToModel(col);

        if (modificadorTipo != null && this.getModel().isCellEditable(row, col)) {
            // The cell's editor is stopped before the model value is replaced, so the cleared
            // value is written after any stop.
            this.getCellEditor(row, col).stopCellEditing();
            if (isNumerico(modificadorTipo)) {
                this.getModel().setValueAt("0", row, col);
            } else if (isTexto(modificadorTipo)) {
                this.getModel().setValueAt("", row, col);
            }
            // The two changeSelection calls leave the selection one row further down in the same
            // column. Pressing Space or Delete repeatedly therefore clears a column from top to
            // bottom.
            changeSelection(row, col, false, false);
            changeSelection(row + 1, col, false, false);
        }
    }

    /**
     * True only when the format code equals the code of N or NS. getCodFormato must not return
     * null, because equals is called on it.
     */
    private boolean isNumerico(ModificadorTipo modificadorTipo) {
        String formato = modificadorTipo.getCodFormato();
        return formato.equals(EnumFormatoCampoTabelaDinamicaRegistro.N.getCodigo()) || formato.equals(EnumFormatoCampoTabelaDinamicaRegistro.NS.getCodigo());
    }

    /**
     * True only for the D or T format codes, so a D field is cleared to an empty string like a
     * text field.
     */
    private boolean isTexto(ModificadorTipo modificadorTipo) {
        String formato = modificadorTipo.getCodFormato();
        return formato.equals(EnumFormatoCampoTabelaDinamicaRegistro.D.getCodigo()) || formato.equals(EnumFormatoCampoTabelaDinamicaRegistro.T.getCodigo());
    }

    @Override
    protected void configurarTabela(MetadadosRegistro metadadosRegistro) {

        super.configurarTabela(metadadosRegistro);

        // Não foi possível desenhar o JTable enquanto o JFrame não estiver desenhado
        if (this.getGraphics() != null) {
            // Reached only when getGraphics is non-null, that is, once the table can be drawn.
            // Fields that are not displayed are skipped. Each displayed field's column is found by
            // its label, formatted with true as the third argument, and given its own
            // CellRendererComumOuLancamento before configurarColuna applies the field's settings.
            for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {

                // Configura apenas as colunas exibidas
                if (metadadosCampo.getMetadadosEdicao().isExibir()) {
                    int indiceColuna = getTableHeader().getColumnModel().getColumnIndex(metadadosCampo.getRotulo());

                    TableColumnModel tcm = getTableHeader().getColumnModel();
                    TableColumn coluna = tcm.getColumn(indiceColuna);

                    formatarColuna(metadadosCampo, indiceColuna, true);
                    DefaultTableCellRenderer r = new CellRendererComumOuLancamento(this);
                    coluna.setCellRenderer(r);
                    configurarColuna(r, metadadosCampo, coluna);

                }
            }
            configurarColunaResultadoValidacao();

            // Column 0 also gets this renderer whatever the field visibility, after the
            // validation-result column is set up. The default cell is then selected.
            TableColumn t0 = this.getTableHeader().getColumnModel().getColumn(0);
            t0.setCellRenderer(new CellRendererComumOuLancamento(this));
            selecionarCelulaDefault();
        }
    }

    @Override
    public void configurarColunaValor(TableColumn coluna) {
        // Value columns prefer 200 pixels and can never grow wider than that, though they may
        // still shrink.
        coluna.setPreferredWidth(200);
        coluna.setMaxWidth(200);
    }

    @Override
    @Deprecated
    public boolean isRotulo(int row, int column) {
        // Any exception raised during the item lookup is printed, and the row is then reported as
        // not being a label.
        TableModelRegistroDinamico model = (TableModelRegistroDinamico) getModel();
        try {
            return model.isRotulo(model.getItem(model.getRow(row)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    protected ItemTabelaDinamicaRegistro getItem(Registro reg) throws ExcecaoAcessoPersistencia, ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException, ExcecaoLeituraTabelaExterna {
        // Delegates to the model's lookup of the item behind a record; the lookup exceptions
        // propagate to the caller.
        TableModelRegistroDinamico model = (TableModelRegistroDinamico) getModel();
        return model.getItem(reg);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        // The renderer sets the column's editor for the row it paints (negatives only for an NS
        // item), so the edited row is prepared first and the editor follows it.
        prepareRenderer(getCellRenderer(row, column), row, column);
        TableCellEditor editor = super.getCellEditor(row, column);

        // Every column except 3 gets an editor built from the item's externally defined type.
        // Column 3 keeps the parent's editor, adjusted only for M300 and M350 rows.
        if (3 != column) {
            TableModelRegistroDinamico model = (TableModelRegistroDinamico) getModel();
            ItemTabelaDinamicaRegistro item = null;

            try {
                item = model.getItem(model.getRow(row));

                MetadadosCampo metadadosCampo = model.getMetadadosCampo(column);
                DescritorEscrituracao descritor = model.getDescritor();
                SessaoVep sessao = model.getSessao();
                FabricaObjetosVep fabricaObjetos = model.getFabricaObjetos();
                IPersistencia persistencia = model.getPersistencia();
                MetadadosRegistro metadadosRegistro = model.getMetadadosRegistro();

                // Fields that are not externally defined keep the parent's editor. So do fields
                // for which UtilValidacao finds no type modifier.
                if (!metadadosCampo.isDefinicaoExterna()) {
                    return editor;
                }

                String codigo = item.getCodigo();
                ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
                if (modificadorTipo == null) {
                    return editor;
                }

                // Only the numeric, signed numeric, date and character types build a new editor.
                // Any other type falls through and gets the parent's editor.
                EnumTipoCampo tipo = modificadorTipo.getTipo();
                if (tipo == EnumTipoCampo.NUMERICO || tipo == EnumTipoCampo.NUMERICO_COM_SINAL) {

                    int qtdDecimais = modificadorTipo.getDecimais();

                    // The DecimalFormat pattern has one zero per decimal place, for example 2
                    // decimals give "0.00" and 0 decimals give "0". The field's length limit comes
                    // from getTamanho, and negatives are accepted only for NUMERICO_COM_SINAL.
                    StringBuilder formato = qtdDecimais > 0 ? new StringBuilder("0.") : new StringBuilder("0");

                    for (int i = 0; i < qtdDecimais; i++) {
                        formato.append('0');
                    }

                    JNumberFormatField num = new JNumberFormatField(new DecimalFormat(formato.toString()));
                    num.setLimit(modificadorTipo.getTamanho());
                    num.setAceitaNumerosNegativos(tipo == EnumTipoCampo.NUMERICO_COM_SINAL);
                    return new DefaultCellEditor(num);

                } else if (tipo == EnumTipoCampo.DATA) {

                    // The mask accepts eight digits, with slashes fixed after the second and
                    // fourth digit.
                    JFormattedTextField campoData = new JFormattedTextField(new MaskFormatter("##/##/####"));
                    return new DefaultCellEditor(campoData);

                } else if (tipo == EnumTipoCampo.CARACTER) {


                    // Character fields with listed values get a filtering combo box of "code -
                    // description" strings in the order from ordenarLista. Without listed values
                    // they get a masked field if a mask is set, or otherwise a plain JTextField.
                    LinkedHashMap<String, String> valores = modificadorTipo.getValores();

                    if (valores != null && !valores.isEmpty()) {

                        String ordemValores = modificadorTipo.getOrdemValores();
                        String[] lista = ordenarLista(valores, ordemValores);

                        FiltroComboBox comboBox = new FiltroComboBox(lista);
                        return new ComboBoxEditor<>(comboBox);

                    } else {

                        String mascara = modificadorTipo.getMascara();

                        if (mascara != null && !mascara.isEmpty()) {

                            JFormattedTextField campoMascara = new JFormattedTextField(new MaskFormatter(mascara));
                            return new DefaultCellEditor(campoMascara);
                        }

                        return new DefaultCellEditor(new JTextField());
                    }
                }

            } catch (ExcecaoRegistroCorrompido e) {
                // Lookup failures, and a ParseException from an invalid mask in MaskFormatter, go
                // to tratadorExcecao. The method then falls through and returns the parent's
                // editor.
                tratadorExcecao.tratarExcecao(e);
            } catch (ExcecaoAcessoPersistencia e) {
                tratadorExcecao.tratarExcecao(e);
            } catch (ParseException e) {
                tratadorExcecao.tratarExcecao(e);
            } catch (ClassNotFoundException e) {
                tratadorExcecao.tratarExcecao(e);
            } catch (NoSuchMethodException e) {
                tratadorExcecao.tratarExcecao(e);
            } catch (IllegalAccessException e) {
                tratadorExcecao.tratarExcecao(e);
            } catch (InvocationTargetException e) {
                tratadorExcecao.tratarExcecao(e);
            } catch (ExcecaoLeituraTabelaExterna e) {
                tratadorExcecao.tratarExcecao(e);
            }
        } else {
            // The cast assumes the parent's column-3 editor is a DefaultCellEditor wrapping a
            // JNumberFormatField. matches needs the whole value to be "1" or "2", so "1" locks the
            // field and greys it while "12" leaves it editable.
            Registro reg = ((TableModelRegistroDinamico) getModel()).getRow(row);
            if (reg != null && ("M300".equals(reg.getMetadadosRegistro().getId()) || "M350".equals(reg.getMetadadosRegistro().getId()))) {
                JNumberFormatField componente = (JNumberFormatField) ((DefaultCellEditor) editor).getComponent();
                if (reg.getCampo("IND_RELACAO").getValor().matches("1|2")) {
                    componente.setEditable(false);
                    componente.setBackground(Color.LIGHT_GRAY);
                } else {
                    componente.setEditable(true);
                    componente.setBackground(COR_EDITAVEL);
                }
            }
        }

        return editor;
    }

    /**
     * Faz a ordenação da lista de acordo com o indicador de ordem de valor, se informado, ou mantém a ordem original do mapa, se não houver informação de ordenação.
     *
     * @param valores lista de valores possíveis para o campo.
     * @param ordemValores tipo de ordenação que será dada aos valores. Pode ser 'codigo' ou 'descricao'. Não informando ordenação, mantém a ordem original que
     *            já vem no mapa.
     * @return os valores no formato "código - descrição", na ordem definida.
     */
    public String[] ordenarLista(HashMap<String, String> valores, String ordemValores) {

        // The array has one slot per map entry, so an empty map yields an empty array.
        String lista[] = new String[valores.size()];

        if (ordemValores != null) {
            if (ordemValores.equals("codigo")) { // ordenar por código
                // The TreeMap orders keys by natural String order, so key "10" comes before key
                // "2".
                TreeMap<String, String> ordenado = new TreeMap<>(valores);
                Set<Entry<String, String>> set = ordenado.entrySet();
                int i = 0;
                for (Entry<String, String> entry : set) {
                    lista[i] = entry.getKey() + " - " + entry.getValue();
                    i++;
                }
                return lista;
            } else if (ordemValores.equals("descricao")) { // ordenar por descrição
                Set<Entry<String, String>> entries = valores.entrySet();

                Comparator<Entry<String, String>> valueComparator = new Comparator<Entry<String, String>>() {
                    @Override
                    public int compare(Entry<String, String> e1, Entry<String, String> e2) {
                        String v1 = e1.getValue();
                        String v2 = e2.getValue();
                        // compareTo is case-sensitive. Collections.sort is stable, so entries with
                        // equal descriptions keep the map's iteration order.
                        return v1.compareTo(v2);
                    }
                };

                List<Entry<String, String>> listOfEntries = new ArrayList<Entry<String, String>>(entries);

                Collections.sort(listOfEntries, valueComparator);

                int i = 0;
                for (Entry<String, String> entry : listOfEntries) {
                    lista[i] = entry.getKey() + " - " + entry.getValue();
                    i++;
                }
                return lista;
            }
        }

        // Mantém ordem original do mapa
        int i = 0;
        // Reached when ordemValores is null or is neither "codigo" nor "descricao". For the
        // LinkedHashMap passed by getCellEditor, this is insertion order.
        for (Entry<String, String> valor : valores.entrySet()) {
            lista[i] = valor.getKey() + " - " + valor.getValue();
            i++;
        }
        return lista;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // The editor type is read before super.editingStopped, because that call ends the edit and
        // removes the current editor.
        boolean isComboBoxEditor = false;

        TableCellEditor editor = getCellEditor();

        if (editor instanceof ComboBoxEditor) {
            isComboBoxEditor = true;
        }

        // The row is read before editing stops, so the edited row can be selected again
        // afterwards.
        int row = getSelectedRow();
        super.editingStopped(e);
        setRowSelectionInterval(row, row);

        if (isComboBoxEditor) {
            // Only commits from a combo-box editor run linha2ClicksOuEnter. When the edited row is
            // row 0, the table is also repainted at once through update.
            linha2ClicksOuEnter();

            if (row == 0) {
                update(getGraphics());
            }

        }
    }
}
