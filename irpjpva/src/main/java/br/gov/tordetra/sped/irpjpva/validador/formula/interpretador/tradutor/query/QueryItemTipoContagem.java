package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query;

import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Coluna;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.DadosUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/**
 * Builds the COUNT query for a formula item; the WHERE fragments accept single values or "a:b"
 * intervals, optionally negated with "#".
 */
public class QueryItemTipoContagem extends MontadorQuery {

  public QueryItemTipoContagem(IPersistencia persistencia, DescritorEscrituracao descritor, String periodo, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
    super(persistencia, descritor, periodo, sessao, fabricaObjetos);
  }

  @Override
  protected StringBuilder montarSelect(Item item) throws InterpretadorFormulaException {
    StringBuilder sb = new StringBuilder("SELECT ");

    sb.append("COUNT(*) AS retorno FROM REG_");
    if (item.contemDolar()) {
      // se o registro do item for ascendente do registro de destino da fórmula, usa o registro de destino
      MetadadosRegistro metadadosRegistroItem = descritor.getMetadadosRegistro(item.getTabela());

      MetadadosRegistro metadadosRegistroDestino = item.getFormula().getDestino().getRegistro().getMetadadosRegistro();
      MetadadosRegistro metadadosRegistroCorrente = metadadosRegistroItem;

      // When the item's register is an ascendant of the formula's destination register, the count
      // runs over the destination's table instead, so it counts destination rows rather than the
      // single ancestor row.
      if (metadadosRegistroItem.isAscendente(metadadosRegistroDestino)) {
        metadadosRegistroCorrente = metadadosRegistroDestino;
      }

      sb.append(metadadosRegistroCorrente.getId());
    } else {
      sb.append(item.getTabela());
    }

    return sb;
  }

  /**
   * Caso a coluna for numérica ou data, não precisa colocar aspas.<br/>
   * Caso a coluna seja a coluna de código de uma tabela dinâmica, trata a string de intervalo da query de forma diferenciada.<br/>
   * Para o caso do Balanço é tratado como o restante.<br/>
   * 
   * @param col coluna de acordo com a tabela correspondente.
   * @param parametro parâmetro com a informação do valor.
   * @return instância da classe StringBuilder com a sintaxe do where correspondente.
   * @throws InterpretadorFormulaException
   */
  @Override
  protected StringBuilder montarColunaWhere(Coluna col, Parametro parametro) throws InterpretadorFormulaException {
    String valPk = parametro.getValor();
    // Only the exact marker "#" negates; a null or any other marker keeps the positive BETWEEN and
    // = forms.
    boolean isNegacao = "#".equals(parametro.getNegacao());
    String strIntervalo = isNegacao ? " NOT BETWEEN " : " BETWEEN ";
    String strIgualdade = isNegacao ? " <> " : " = ";
    StringBuilder sb = new StringBuilder();

    if (!col.isNumerico() && !col.isNumericoComSinal()) {
      // ******************************
      // COLUNA -> NÃO NUMÉRICA

      if (col.isData()) {
        // ******************************
        // COLUNA -> É DATA

        // Valida o formato da data.
        if (!valPk.contains(":") && (!DadosUtils.isLiteral(valPk) || !UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(valPk.replace("\"", "")))) {
          final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_COLUNA_DATA_INVALIDA.getMensagem(), valPk, col.getNome());
          throw new InterpretadorFormulaException(msg_excecao);
        }

        // Valida intervalo de datas
        if (valPk.contains(":")) {
          String[] valores = obterValoresIntervalo(valPk);

          // The column is formatted as dd/mm/yyyy text so it compares against the quoted literal,
          // e.g. "01/02/2020"; the interval bounds are compared as text, not as dates.
          sb.append("DATE_FORMAT(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(",\"%d/%m/%Y\") ").append(strIntervalo);
          // Only the first value is followed by AND, so exactly two values yield "x BETWEEN a AND
          // b"; any other count yields malformed SQL.
          for (int i = 0; i < valores.length; i++) {
            if (!DadosUtils.isLiteral(valores[i]) || !UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(valores[i].replace("\"", ""))) {
              final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_COLUNA_DATA_INVALIDA.getMensagem(), valores[i], col.getNome());
              throw new InterpretadorFormulaException(msg_excecao);
            }
            sb.append(valores[i]);

            if (i == 0) { // Primeiro valor
              sb.append(" AND ");
            }
          }
        } else {
          sb.append("DATE_FORMAT(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(",\"%d/%m/%Y\") ").append(strIgualdade).append(valPk);
        }

      } else {
        // ******************************
        // COLUNA -> NÃO É DATA

        // Verifica se a PK é um intervalo.
        if (valPk.contains(":")) {
          String[] valores = obterValoresIntervalo(valPk);

          // The dynamic-table CODIGO column is matched by name without regard to case.
          boolean isColunaCodigoTabDinamica = col.isTabelaDinamica() && col.getNome().equalsIgnoreCase("CODIGO");

          // Dynamic-table codes outside the balance register are cast to decimal so intervals
          // compare numerically, e.g. "10" falls after "9" instead of before it.
          if (isColunaCodigoTabDinamica && (!isRegBalanco(col.getTabela()))) {
            sb.append("CAST(").append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(" AS DECIMAL(30,15)) ").append(strIntervalo);
          } else {
            sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIntervalo);
          }

          for (int i = 0; i < valores.length; i++) {
            if (isColunaCodigoTabDinamica && (!isRegBalanco(col.getTabela()))) {
              // Quotes are removed and the decimal comma becomes a point so the bound is a numeric
              // literal, e.g. "1,5" becomes 1.5.
              sb.append(valores[i].replaceAll("\"", "").replaceAll(",", "."));
            } else {
              if (!DadosUtils.isLiteral(valores[i])) {
                // Unquoted bounds are wrapped in double quotes so they compare as strings.
                valores[i] = "\"" + valores[i] + "\"";
              }
              sb.append(valores[i]);
            }

            if (i == 0) // Primeiro valor
            {
              sb.append(" AND ");
            }
          }

        } else {
          if (!DadosUtils.isLiteral(valPk)) {
            valPk = "\"" + valPk + "\"";
          }

          sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIgualdade).append(valPk);
        }
      }

    } else {
      // ********************************************
      // COLUNA -> É NUMÉRICA OU NUMÉRICA COM SINAL

      // Não é permitido colocar aspas no parâmetro.
      if (valPk.contains("\"")) {
        final String msg_excecao = String.format(MensagensSistema.MSG_ERRO_TIPO_PARAMETRO_ITEM_NUMERICO_INVALIDO.getMensagem(), valPk, col.getNome());
        throw new InterpretadorFormulaException(msg_excecao);
      }

      // Verifica se a PK é um intervalo.
      if (valPk.contains(":")) {
        String[] valores = obterValoresIntervalo(valPk);

        sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIntervalo);
        for (int i = 0; i < valores.length; i++) {
          // Decimal comma is converted to a point, e.g. 10,50 becomes 10.50.
          sb.append(valores[i].replaceAll(",", "."));

          if (i == 0) // Primeiro valor
          {
            sb.append(" AND ");
          }
        }
      } else {
        sb.append("REG_").append(col.getTabela()).append(".").append(col.getNome()).append(strIgualdade).append(valPk.replaceAll(",", "."));
      }

    }

    return sb;
  }
}
