/*
 * Copies one month's choice to the other months. When the twelve-position value holds a single
 * non-zero option and FORMA_APUR is "A", that combo's selected index is applied to every in-period
 * combo. A yes/no dialog asks first, unless the session flag ECF_PRE_PREENCHIMENTO is true.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.StringUtils;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorMesBalRed extends ObservadorCampoAbstrato {

  /**
   * Set from the notified component on each change.
   */
  private JEditCampoMesBalRed3x4 editMesBalRed;

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
      editMesBalRed = (JEditCampoMesBalRed3x4) campo;

      // E.g. "B" followed by eleven blanks strips to "B"; a length of 1 means one position holds
      // an option.
      final String qtdeOpcoesPorMesIgualA1 = novoValorCampo.replaceAll("0", "").trim();

      if( (("".equals(antigoValorCampo == null ? "" : antigoValorCampo.trim()) && !"".equals(novoValorCampo.trim())) || novoValorCampo.length() == 12) && qtdeOpcoesPorMesIgualA1.trim().length() == 1
          && "A".equals(registro.getCampo("FORMA_APUR").getValor()) ) {

        // The option's position picks the combo whose selected index is copied.
        final int index = editMesBalRed.getCombo(novoValorCampo.indexOf(qtdeOpcoesPorMesIgualA1)).getSelectedIndex();

        // With "B" plus eleven blanks the zero count is 0, so copying proceeds.
        if (index > 0 && StringUtils.qtdeOcorrenciasStr(novoValorCampo, "0") < 11) {

          Boolean ecfPrePreenchimento = (Boolean) sessao.getObjetoNaSessao("ECF_PRE_PREENCHIMENTO");
          if (ecfPrePreenchimento == null) {
            ecfPrePreenchimento = false;
          }

          int opcao = 0;

          // opcao stays 0, which equals JOptionPane.YES_OPTION, so with pre-filling on the copy
          // runs without asking.
          if (!ecfPrePreenchimento) {
            opcao = JOptionPane.showConfirmDialog(null, String.format("Deseja aplicar '%s' para todos os outros meses?", getDescOpt(registro, qtdeOpcoesPorMesIgualA1)),
                                                  "Forma de Determinacão", JOptionPane.YES_NO_OPTION);
          }

          if(opcao == 0) {
            for (JComboBox combo : editMesBalRed.getCombos()) {
              // Out-of-period combos keep their value.
              if (JEditCampoMesBalRed3x4.is0_ForaDoPeriodo(combo)) {
                continue;
              }
              editMesBalRed.habilitaCombo(combo, index);
            }

            ObservadorRegistro0000.regraPreencherForaPeriodo(getPainel());
          }
        }
      }
    }
  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

  /**
   * Returns the first value of the MES_BAL_RED metadata entry whose id matches, or "" when none
   * does.
   */
  private String getDescOpt(Registro registro, String valor) {
    Set<RegistroOutro> listaValores = registro.getCampo("MES_BAL_RED").getMetadadosCampo().getMetadadosEdicao().getOutros();

    for (RegistroOutro ro : listaValores) {
      if (valor.equals(ro.getId())) {
        return ro.getValores()[0];
      }
    }

    return "";
  }
}
