/*
 * Wraps a balancete-diario DAO and turns its result sets into entity lists: one account looked up
 * by code, the analytic accounts matching a word, and month labels built from the DT_INI dates the
 * DAO returns for an account. Each method asks the DAO for a ResultSet and maps it through
 * CustomResultSet.getListDomainEnt, using a blank entity as the template. Where the mapping throws
 * SQLException, the error is logged and rethrown as ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.dm;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioConta;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.entidade.DtIniCodCtaREGI155;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaREGI050;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * Domain model do BalanceteDiario
 */
public class DMBalanceteDiario {

  private IDaoBalanceteDiarioConta daoBalanceteDiarioConta;

  /**
   * Takes the DAO from the report DAO factory of the imported-file persistence; the other
   * constructor accepts a DAO directly.
   */
  public DMBalanceteDiario(PersistenciaEntidadeDeArquivoImportado persistencia) {
    this.daoBalanceteDiarioConta = persistencia.getFabricaDAORelatorios().getDaoBalanceteDiariolConta();
  }

  public DMBalanceteDiario(IDaoBalanceteDiarioConta daoBalanceteDiarioConta) {
    this.daoBalanceteDiarioConta = daoBalanceteDiarioConta;
  }

  /**
   * Returns the first mapped row, or null when the mapping yields a null or empty list, so callers
   * must handle an unknown code.
   */
  public ContaREGI050 getConta(String cod_cta) throws ExcecaoBanco {
    ContaREGI050 conta = null;
    ResultSet _res;
    try {
      _res = daoBalanceteDiarioConta.getConta(cod_cta);
      List<ContaREGI050> lContas = CustomResultSet.<ContaREGI050>getListDomainEnt(new ContaREGI050(), _res);
      if (lContas != null && lContas.size() > 0)
        conta = lContas.get(0);
    } catch (SQLException e) {
      LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
      throw new ExcecaoBanco(e);
    }
    return conta;
  }

  /**
   * The list is returned exactly as the mapper produces it, with no null-to-empty conversion.
   */
  public List<ContaREGI050> obterContasAnaliticasQueContemPalavra(String palavra) throws ExcecaoBanco {
    ResultSet _res;
    List<ContaREGI050> lContas = null;
    try {
      _res = daoBalanceteDiarioConta.obterContasAnaliticasQueContemPalavra(palavra);
      lContas = CustomResultSet.<ContaREGI050>getListDomainEnt(new ContaREGI050(), _res);
    } catch (SQLException e) {
      LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
      throw new ExcecaoBanco(e);
    }
    return lContas;
  }

  /**
   * The TreeSet drops repeated months, and the zero padding makes its string order match calendar
   * order (Mes02 sorts before Mes10). The result is an empty set when the DAO returns no rows.
   */
  public Set<String> getListaMeses(String cod_cta) throws ExcecaoBanco {
    SortedSet<String> listaMeses = new TreeSet<String>();
    Calendar calendar = Calendar.getInstance();
    ResultSet _res;
    List<DtIniCodCtaREGI155> lRegi155 = null;
    _res = daoBalanceteDiarioConta.getListaMeses(cod_cta);
    try {
      lRegi155 = CustomResultSet.<DtIniCodCtaREGI155>getListDomainEnt(new DtIniCodCtaREGI155(), _res);
    } catch (SQLException e) {
      LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
      throw new ExcecaoBanco(e);
    }
    if (lRegi155 != null && !lRegi155.isEmpty()) {
      for (DtIniCodCtaREGI155 regi155 : lRegi155) {
        String numMes;

        calendar.setTime(regi155.getDT_INI());
        // Calendar.MONTH is zero-based, so a March date gives 2, plus one is 3, padded below to
        // Mes03; December gives 11, plus one is 12, so Mes12.
        numMes = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (numMes.length() == 1) {
          numMes = "Mes0" + numMes;
        } else {
          numMes = "Mes" + numMes;
        }
        listaMeses.add(numMes);
      }
    }
    return listaMeses;
  }
}
