/*
 * Builds relaxed requirement tables for records C100, C500, D100, D500 and 1500 from the
 * bookkeeping descriptor, and hands them out for a record whose COD_SIT is "08". For each record
 * type, the field table marks non-key fields optional and REG, COD_MOD, COD_SIT and, outside D500,
 * IND_OPER mandatory. The child table marks every descendant record optional. The validator must
 * call regraSeAplica first, which stores REG and COD_SIT in instance fields, and then
 * getModificadorObrigatoriedade, which picks the tables by that stored REG. The tables are static,
 * so every instance shares the set built by the latest construction.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegraNotaFiscalESP_OIE extends RegraModificadoraObrigatoriedade {

  /**
   * Set by parse; holds the value of the last record passed to regraSeAplica.
   */
  private String codSit;
  /**
   * Set by parse and read by getModificadorObrigatoriedade, so that method reflects whichever
   * record was parsed last.
   */
  private String idReg;
  /**
   * Never assigned elsewhere here, so every modifier built below receives null as its message id.
   */
  private String idMensagemErro = null;
  /**
   * Static tables keyed by record id (Filhos) or field id (Campos); each constructor call replaces
   * the child tables and, through the define methods, the field tables.
   */
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

  /**
   * Each block reads one record's metadata, fills its field table, then walks its whole child
   * subtree. For four of the five records, one child id is then dropped from the child table.
   */
  @Inject
  public RegraNotaFiscalESP_OIE(DescritorEscrituracao descritor) {
    obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

    MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
    defineObrigatoriedadeCamposC100(registroC100);
    defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
    // C190 was put in as optional by the recursive walk; removing it leaves it out of the relaxed
    // child table. C590, D190 and D590 below are handled the same way, while 1500 drops nothing.
    obrigatoriedadeFilhosC100.remove("C190");
    
    MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
    defineObrigatoriedadeCamposC500(registroC500);
    defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
    obrigatoriedadeFilhosC500.remove("C590");
    
    MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
    defineObrigatoriedadeCamposD100(registroD100);
    defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
    obrigatoriedadeFilhosD100.remove("D190");
    
    MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
    defineObrigatoriedadeCamposD500(registroD500);
    defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
    obrigatoriedadeFilhosD500.remove("D590");
    
    MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
    defineObrigatoriedadeCampos1500(registro1500);
    defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
  }

  /**
   * Order matters: all fields go in as optional, key fields are then removed, and the final puts
   * override whatever the first two steps left.
   */
  private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
    obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

    List<MetadadosCampo> listaCampos = registroC100.getCampos();
    for (MetadadosCampo metadadosCampo : listaCampos) {
      obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }

    // Key fields are dropped from the table. A key field named COD_PART, REG, IND_OPER, COD_MOD or
    // COD_SIT comes back through the puts below, and any other key field stays absent.
    List<String> camposChaves = Arrays.asList(registroC100.getChave());
    for (String campoChave : camposChaves) {
      obrigatoriedadeCamposC100.remove(campoChave);
    }

    // Runs after key removal, so COD_PART ends up optional even if it is a key field or is not
    // among the record's fields. Only the C100 table gets this entry.
    obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    // Since put replaces an existing entry, each remove before its matching put does not change
    // the result. The four ids end mandatory whether or not the record declares them.
    obrigatoriedadeCamposC100.remove("REG");
    obrigatoriedadeCamposC100.remove("IND_OPER");
    obrigatoriedadeCamposC100.remove("COD_MOD");
    obrigatoriedadeCamposC100.remove("COD_SIT");
    obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
  }

  /**
   * Same three steps as the C100 table, without the COD_PART entry.
   */
  private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
    obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

    List<MetadadosCampo> listaCampos = registroC500.getCampos();
    for (MetadadosCampo metadadosCampo : listaCampos) {
      obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }

    List<String> camposChaves = Arrays.asList(registroC500.getChave());
    for (String campoChave : camposChaves) {
      obrigatoriedadeCamposC500.remove(campoChave);
    }

    obrigatoriedadeCamposC500.remove("REG");
    obrigatoriedadeCamposC500.remove("IND_OPER");
    obrigatoriedadeCamposC500.remove("COD_MOD");
    obrigatoriedadeCamposC500.remove("COD_SIT");
    obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
  }

  private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
    obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

    List<MetadadosCampo> listaCampos = registroD100.getCampos();
    for (MetadadosCampo metadadosCampo : listaCampos) {
      obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }

    List<String> camposChaves = Arrays.asList(registroD100.getChave());
    for (String campoChave : camposChaves) {
      obrigatoriedadeCamposD100.remove(campoChave);
    }

    obrigatoriedadeCamposD100.remove("REG");
    obrigatoriedadeCamposD100.remove("IND_OPER");
    obrigatoriedadeCamposD100.remove("COD_MOD");
    obrigatoriedadeCamposD100.remove("COD_SIT");
    obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
  }
  
  private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
    obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

    List<MetadadosCampo> listaCampos = registroD500.getCampos();
    for (MetadadosCampo metadadosCampo : listaCampos) {
      obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }

    List<String> camposChaves = Arrays.asList(registroD500.getChave());
    for (String campoChave : camposChaves) {
      obrigatoriedadeCamposD500.remove(campoChave);
    }

    // Unlike the other records, IND_OPER is not forced mandatory here. If D500 has a non-key
    // IND_OPER field it stays optional, and if IND_OPER is a key field it stays absent.
    obrigatoriedadeCamposD500.remove("REG");
    obrigatoriedadeCamposD500.remove("COD_MOD");
    obrigatoriedadeCamposD500.remove("COD_SIT");
    obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
  }
  
  /**
   * Same steps as the C500 table, applied to record 1500.
   */
  private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
    obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

    List<MetadadosCampo> listaCampos = registro1500.getCampos();
    for (MetadadosCampo metadadosCampo : listaCampos) {
      obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }

    List<String> camposChaves = Arrays.asList(registro1500.getChave());
    for (String campoChave : camposChaves) {
      obrigatoriedadeCampos1500.remove(campoChave);
    }

    obrigatoriedadeCampos1500.remove("REG");
    obrigatoriedadeCampos1500.remove("IND_OPER");
    obrigatoriedadeCampos1500.remove("COD_MOD");
    obrigatoriedadeCampos1500.remove("COD_SIT");
    obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
  }

  /**
   * Depth-first walk that adds each descendant id, not just direct children, as optional. An id
   * that appears at two depths is stored once, since the map holds a single entry per key.
   */
  private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
    for (MetadadosRegistro registroAtual : registrosFilhos) {
      obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
    }
  }

  /**
   * Same recursive walk as for C100; each of the five walks writes into its own static table.
   */
  private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
    for (MetadadosRegistro registroAtual : registrosFilhos) {
      obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
    }
  }

  private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
    for (MetadadosRegistro registroAtual : registrosFilhos) {
      obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
    }
  }
  
  private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
    for (MetadadosRegistro registroAtual : registrosFilhos) {
      obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
    }
  }
  private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
    for (MetadadosRegistro registroAtual : registrosFilhos) {
      obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
    }
  }

  /**
   * Applies only to records whose COD_SIT is exactly "08". For example, "08" returns true, while
   * "8" or "00" returns false because the check is a plain string comparison.
   */
  @Override
  public boolean regraSeAplica(Registro reg) {
    // Must run before getModificadorObrigatoriedade, which relies on the idReg stored here.
    parse(reg);
    // Requires the record to carry REG and COD_SIT fields with a value. A null COD_SIT value would
    // make this equals call throw.
    if (codSit.equals("08")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Overwrites both instance fields on every call, so the instance holds only the values of the
   * most recent record.
   */
  private void parse(Registro reg) {
    idReg = reg.getCampo("REG").getValor();
    codSit = reg.getCampo("COD_SIT").getValor();
  }

  /**
   * Returns the static tables for the REG parsed by the last regraSeAplica call, with "C100"
   * taking the C100 tables and so on. The checks are independent equals tests, so their order does
   * not affect the result.
   */
  @Override
  public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
    // Throws if regraSeAplica was never called, because idReg is still null.
    if (idReg.equals("C100")) {
      return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
    }

    if (idReg.equals("D100")) {
      return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
    }
    
    if (idReg.equals("D500")) {
      return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
    }
    
    if (idReg.equals("1500")) {
      return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
    }
    
    if (idReg.equals("C500")) {
      return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
    }

    // Reached for any REG other than the five handled above, such as a record that has COD_SIT
    // "08" but a different type.
    return null;
  }

}
