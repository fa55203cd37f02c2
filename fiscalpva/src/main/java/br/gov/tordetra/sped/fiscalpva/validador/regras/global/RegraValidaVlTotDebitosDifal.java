/*
 * Checks, after all records are read, the VL_TOT_DEBITOS_DIFAL field against a value that a stored
 * query computes, and can also overwrite that field with the computed value. validarRegistro and
 * gerarRegistro both call pesquisarInconsistencias, which runs the query from getQuery with a
 * tolerance symbol and the SQL text of a municipality query as parameters. In VALIDAR mode each
 * returned row becomes an inconsistency; in GERAR mode the stored record with that row's id is
 * updated instead. Subclasses change only getQuery.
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

public class RegraValidaVlTotDebitosDifal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

  /**
   * Only VALIDAR mode adds to this list, and validarRegistro must create it before
   * pesquisarInconsistencias runs, or the add fails on null.
   */
  private List<Inconsistencia> _inconsistencias;
  private String campoCorrespondente = "VL_TOT_DEBITOS_DIFAL";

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

  @Override
  public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
    pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
  }

  /**
   * Each returned row carries the id used to reload the stored record in GERAR mode and, in its
   * first column, the expected value. The iterator is closed only after the loop completes.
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

        if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
          _inconsistencias.add(getInconsistencia(registro));

        } else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
          // The update goes to the record reloaded by id through the registro's metadata, not to
          // the query row itself.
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
   * Takes the first column of the query row and swaps its decimal point for a comma, so 1234.5
   * becomes 1234,5.
   */
  private String getValorEsperado(Registro registro) {
    return registro.getCampo(0).getValor().replace('.', ',');
  }

  @Override
  public Inconsistencia getInconsistencia(Registro registro) {

    String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_DEBITOS_DIFAL.name();
    Campo campo = registro.getCampo(campoCorrespondente);

    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
  }

  @Override
  public String[] getOutrosCamposMsg() {
    String[] outrosCampos = new String[0];
    return outrosCampos;
  }

  protected String getQuery() {
    return EnumQueries.REGRA_VALIDA_VL_TOT_DEBITOS_DIFAL.toString();
  }

  /**
   * Returns the SQL text of the COD_MUN_CONSIDERANDO_0175_A7E2V1 query, not its results; that text
   * is passed as a parameter value into the main query.
   */
  protected String getCodMunConsiderando0175() {
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    String sql = registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
    return sql;
  }
}
