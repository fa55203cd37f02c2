/*
 * Checks, after all records are read, the VL_AJ_CREDITOS_ST field against the value a stored query
 * computes, and can overwrite the field with that value. Both validarRegistro and gerarRegistro go
 * through pesquisarInconsistencias, which passes a tolerance symbol and the text from
 * getCodMunConsiderando0175 to the query from getQuery. In VALIDAR mode each row becomes an
 * inconsistency; in GERAR mode the stored record with the row's id is updated. Subclasses swap the
 * query, the municipality text or the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValorAjCreditosSTE210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

  /**
   * Only VALIDAR mode adds here, and validarRegistro must create the list first; a direct VALIDAR
   * call to pesquisarInconsistencias before that would add to null.
   */
  private List<Inconsistencia> _inconsistencias;
  /**
   * Protected so that subclasses which rebuild the inconsistency flag the same field.
   */
  protected String campoCorrespondente = "VL_AJ_CREDITOS_ST";

  protected String getQuery() {
    return EnumQueries.REGRA_VL_AJ_CREDITOS_ST_E210.toString();
  }

  @Override
  public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    _inconsistencias = new ArrayList<Inconsistencia>();
    try {
      pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
    } catch (ExcecaoAcessoPersistencia e) {
      throw e;
    }
    return _inconsistencias;
  }

  /**
   * Compares the mode with ==, which works because enum constants are single instances; a null
   * mode still runs the query but leaves every row untouched. The iterator is closed only after
   * the loop finishes.
   */
  public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
    parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));

    IIteradorRegistro registrosSemReferencia;
    try {
      registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

      for (Registro registro : registrosSemReferencia) {

        if (gerarValidar == EnumGerarValidar.VALIDAR) {
            _inconsistencias.add(getInconsistencia(registro));

        } else if (gerarValidar == EnumGerarValidar.GERAR) {
          Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
          registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));
        } 

      }

      registrosSemReferencia.fechar();

    } catch (ExcecaoAcessoPersistencia e) {
      throw e;
    }
  }
  /**
   * The base version passes an empty string as the municipality parameter; A5E1V4 and A6E1V1
   * override it to pass the SQL text of the COD_MUN_CONSIDERANDO_0175 query.
   */
  protected String getCodMunConsiderando0175() {
    return "";
  }
  /**
   * First column of the row with its decimal point replaced by a comma, so 80.10 becomes 80,10;
   * used both as the message value and as the value written in GERAR mode.
   */
  private String getValorEsperado(Registro registro) {
    return registro.getCampo(0).getValor().replace('.', ',');
  }

  @Override
  public Inconsistencia getInconsistencia(Registro registro) {

    String idMsg = MensagensValidador.MSG_VL_AJ_CREDITOS_ST_E210.name();
    Campo campo = registro.getCampo(campoCorrespondente);

    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
  }

  @Override
  public String[] getOutrosCamposMsg() {
    String[] outrosCampos = new String[0];
    return outrosCampos;
  }

  @Override
  public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
    pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
  }
}
