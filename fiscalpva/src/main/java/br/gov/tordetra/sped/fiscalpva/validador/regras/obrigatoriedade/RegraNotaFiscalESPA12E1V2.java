/*
 * Builds the relaxed requirement marks used for the C100, C500, D100, D400, D500 and 1500 records
 * when a record carries COD_SIT "08". The constructor reads each record's layout from the
 * DescritorEscrituracao. From that layout it fills one static map of field marks and one static
 * map of descendant-record marks per record type. regraSeAplica parses REG, COD_MOD and COD_SIT
 * into instance state, sets the shared model flags, rebuilds the D100 field map and reports
 * whether the rule applies. getModificadorObrigatoriedade then wraps the maps chosen by the parsed
 * REG, so it needs regraSeAplica to have run first. The maps and flags are static, so every
 * instance shares them and the last record processed decides their contents.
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

import java.util.HashMap;
import java.util.List;

/**
 * Regra de obrigatoriedade do ESCRITURACAO.A12.E1V2
 *<p> Nota Fiscal 
 *<br> Regras para registros de Nota Fiscal mod 63, mod 57, mod 67, NF-e, NFC-e 
 * e Servico de Transporte e Comunicacao.
 * 
 */
public class RegraNotaFiscalESPA12E1V2 extends RegraModificadoraObrigatoriedade
{
  /**
   * Public and static, so one value is shared by every instance and by any other code that reads
   * them. regraSeAplica clears all three and then sets at most one of them from the last record's
   * COD_MOD. isCodMod63 decides how defineObrigatoriedadeCamposD100 marks IND_FRT, COD_PART and
   * SUB.
   */
  public static boolean            isCodMod57                   = false;
  public static boolean            isCodMod63                   = false;
  public static boolean            isCodMod67                   = false;
  /**
   * Filled by parse from the record passed to regraSeAplica. These stay null until that call, and
   * getModificadorObrigatoriedade reads idReg, so it depends on regraSeAplica running first.
   */
  private String                   codSit;
  private String                   codMod;
  private String                   idReg;
  /**
   * Passed unchanged into each ModificadorObrigatoriedade built here; nothing in this class
   * assigns it, so it stays null.
   */
  private String                   idMensagemErro               = null;

  /**
   * One pair of maps per record type: the Filhos map marks every descendant record id, and the
   * Campos map marks field ids of the record itself. Being static, they are rebuilt by each new
   * instance, which replaces the maps earlier instances hand out.
   */
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposC100;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposC500;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD100;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD400;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD500;
  private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
  private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCampos1500;
  
  
  /**
   * Only the D100 field map and the six child maps are created here. Every other field map is
   * created inside its own define method. defineObrigatoriedadeCamposD100 instead writes into
   * whatever map is already in place, so it needs one created beforehand.
   */
  @Inject
  public RegraNotaFiscalESPA12E1V2(DescritorEscrituracao descritor)
  {
    obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

    // The layout's field list feeds the field map, and its child list seeds the recursive walk.
    // The C190 removal must come after that walk, or the walk would put C190 back as FACULTATIVO.
    MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
    defineObrigatoriedadeCamposC100(registroC100);
    defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
    // tem que remover C190 da lista de registros filhos 
    // para nao retirar obrigatoriedade condicional dele
    obrigatoriedadeFilhosC100.remove("C190");
    
    MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
    defineObrigatoriedadeCamposC500(registroC500);
    defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
    // tem que remover C590 da lista de registros filhos 
    // para nao retirar obrigatoriedade condicional dele
    obrigatoriedadeFilhosC500.remove("C590");
    
    MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
    defineObrigatoriedadeCamposD100(registroD100);
    defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
    // tem que remover D190 da lista de registros filhos 
    // para nao retirar obrigatoriedade condicional dele
    obrigatoriedadeFilhosD100.remove("D190");
    
    MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
    defineObrigatoriedadeCamposD400(registroD400);
    defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
    // tem que remover D490 da lista de registros filhos 
    // para nao retirar obrigatoriedade condicional dele
    obrigatoriedadeFilhosD400.remove("D490");

    MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
    defineObrigatoriedadeCamposD500(registroD500);
    defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
    // tem que remover D590 da lista de registros filhos 
    // para nao retirar obrigatoriedade condicional dele
    obrigatoriedadeFilhosD500.remove("D590");
    
    // Unlike the other five types, 1500 has no record taken out of its child map, so every
    // descendant ends up FACULTATIVO.
    MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
    defineObrigatoriedadeCampos1500(registro1500);
    defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
    
  }
  
  
  /**
   * Starts from a new map, so a rebuild never carries marks from an earlier build. A put for REG,
   * IND_OPER, COD_MOD or COD_SIT adds the entry even when the layout lacks that field. A remove of
   * an id absent from the layout changes nothing.
   */
  private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100)
  {
    obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();

    // inicializa tudo de facultativo e depois seta os obrigatoriedade dos 
    // campos desejados
    for (MetadadosCampo metadadosCampo : listaCampos)
    {
      obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }
    // remove os campos cuja obrigatoriedade sera alterada
    obrigatoriedadeCamposC100.remove("REG");
    obrigatoriedadeCamposC100.remove("IND_OPER");
    obrigatoriedadeCamposC100.remove("COD_MOD");
    obrigatoriedadeCamposC100.remove("COD_SIT");
    // anexa novos objetos com estados alterados
    obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);    
    obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    // These six ids end with no entry at all, which is not the same as FACULTATIVO: the map hands
    // no mark for them to the modifier, rather than an optional one.
    obrigatoriedadeCamposC100.remove("IND_EMIT");
    obrigatoriedadeCamposC100.remove("COD_PART");
    obrigatoriedadeCamposC100.remove("NUM_DOC");
    obrigatoriedadeCamposC100.remove("DT_DOC");
    obrigatoriedadeCamposC100.remove("SER");
    obrigatoriedadeCamposC100.remove("SUB");
  }

  
  /**
   * Same scheme as C100, except that SUB is not removed. If the layout has SUB, it stays
   * FACULTATIVO here.
   */
  private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500)
  {
    obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();

    for (MetadadosCampo metadadosCampo : listaCampos)
    {
      obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }
    obrigatoriedadeCamposC500.remove("REG");
    obrigatoriedadeCamposC500.remove("IND_OPER");
    obrigatoriedadeCamposC500.remove("COD_MOD");
    obrigatoriedadeCamposC500.remove("COD_SIT");
    obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);    
    obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposC500.remove("IND_EMIT");
    obrigatoriedadeCamposC500.remove("COD_PART");
    obrigatoriedadeCamposC500.remove("NUM_DOC");
    obrigatoriedadeCamposC500.remove("DT_DOC");
    obrigatoriedadeCamposC500.remove("SER");
    
  }

  
  /**
   * Unlike the other field builders, this one does not create its map; it adds to the current
   * obrigatoriedadeCamposD100. A caller must therefore replace the map first, as the constructor
   * and regraSeAplica do, or marks from an earlier record would remain. The result depends on the
   * static isCodMod63 at the moment of the call.
   */
  private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100)
  {
    List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

    for (MetadadosCampo metadadosCampo : listaCampos)
    {
      obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }
    // quando COD_MOD=63, IND_FRT, COD_PART E SUB deve ser informado vazio
    if(isCodMod63)
    {
    obrigatoriedadeCamposD100.remove("IND_FRT");      
    obrigatoriedadeCamposD100.remove("COD_PART");
    obrigatoriedadeCamposD100.remove("SUB");
    obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);      
    obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }
    // This runs after the model 63 block; the fixed rules below keep the model 63 marks on
    // COD_PART and SUB.
    obrigatoriedadeCamposD100.remove("REG");
    obrigatoriedadeCamposD100.remove("IND_OPER");
    obrigatoriedadeCamposD100.remove("COD_MOD");
    obrigatoriedadeCamposD100.remove("COD_SIT");
    obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);    
    obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD100.remove("IND_EMIT");
    // Skipped for model 63 so the NAO_DEVE_EXISTIR marks set above survive. For example, COD_MOD
    // "57" ends with IND_FRT FACULTATIVO and no entry for COD_PART or SUB. COD_MOD "63" ends with
    // all three marked NAO_DEVE_EXISTIR.
    if(!isCodMod63)
    {
    obrigatoriedadeCamposD100.remove("COD_PART");
    obrigatoriedadeCamposD100.remove("SUB");
    }
    obrigatoriedadeCamposD100.remove("NUM_DOC");
    obrigatoriedadeCamposD100.remove("DT_DOC");
    obrigatoriedadeCamposD100.remove("SER");
  }

  
  /**
   * D400 has no IND_OPER or IND_EMIT step, so either field, if the layout has it, stays
   * FACULTATIVO. SUB is dropped, as for C100.
   */
  private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400)
  {
    obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();

    for (MetadadosCampo metadadosCampo : listaCampos)
    {
      obrigatoriedadeCamposD400.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }
    obrigatoriedadeCamposD400.remove("REG");
    obrigatoriedadeCamposD400.remove("COD_MOD");
    obrigatoriedadeCamposD400.remove("COD_SIT");
    obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD400.remove("COD_PART");
    obrigatoriedadeCamposD400.remove("NUM_DOC");
    obrigatoriedadeCamposD400.remove("DT_DOC");
    obrigatoriedadeCamposD400.remove("SER");
    obrigatoriedadeCamposD400.remove("SUB");
  }

  
  /**
   * D500 raises only REG, COD_MOD and COD_SIT to OBRIGATORIO. IND_OPER and SUB, if present in the
   * layout, stay FACULTATIVO.
   */
  private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500)
  {
    obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();

    for (MetadadosCampo metadadosCampo : listaCampos)
    {
      obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }
    obrigatoriedadeCamposD500.remove("REG");
    obrigatoriedadeCamposD500.remove("COD_MOD");
    obrigatoriedadeCamposD500.remove("COD_SIT");
    obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCamposD500.remove("IND_EMIT");
    obrigatoriedadeCamposD500.remove("COD_PART");
    obrigatoriedadeCamposD500.remove("NUM_DOC");
    obrigatoriedadeCamposD500.remove("DT_DOC");
    obrigatoriedadeCamposD500.remove("SER");
    
  }

  
  /**
   * Follows the C100 scheme exactly: IND_OPER is raised to OBRIGATORIO, and SUB is dropped along
   * with the other identity fields.
   */
  private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500)
  {
    obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
    List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos();

    for (MetadadosCampo metadadosCampo : listaCampos)
    {
      obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
    }
    obrigatoriedadeCampos1500.remove("REG");
    obrigatoriedadeCampos1500.remove("IND_OPER");
    obrigatoriedadeCampos1500.remove("COD_MOD");
    obrigatoriedadeCampos1500.remove("COD_SIT");
    obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);    
    obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    obrigatoriedadeCampos1500.remove("IND_EMIT");
    obrigatoriedadeCampos1500.remove("COD_PART");
    obrigatoriedadeCampos1500.remove("NUM_DOC");
    obrigatoriedadeCampos1500.remove("DT_DOC");
    obrigatoriedadeCampos1500.remove("SER");
    obrigatoriedadeCampos1500.remove("SUB");
  }

  
  /**
   * Depth-first walk of the whole subtree. Each child id is marked FACULTATIVO and then its own
   * children are visited, so grandchildren and deeper records land in the same flat map. The walk
   * stops at records with an empty child list. An id met twice is simply overwritten with the same
   * mark.
   */
  private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos)
  {
    for (MetadadosRegistro registroAtual : registrosFilhos)
    {
        obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
    }    
  }
  
  
  /**
   * Same recursive walk as for C100, filling the C500 child map; C590 is taken out by the
   * constructor afterwards.
   */
  private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos)
  {
    for (MetadadosRegistro registroAtual : registrosFilhos)
    {
        obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
    }    
  }
  
  
  /**
   * Same recursive walk, filling the D100 child map; the constructor removes D190 once it returns.
   */
  private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos)
  {
    for (MetadadosRegistro registroAtual : registrosFilhos)
    {
      obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
        defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
    }    
  }
  
  /**
   * Same recursive walk, filling the D400 child map before the constructor removes D490.
   */
  private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos)
  {
    for (MetadadosRegistro registroAtual : registrosFilhos)
    {
      obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
    }    
  }
  
  /**
   * Same recursive walk, filling the D500 child map before the constructor removes D590.
   */
  private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos)
  {
    for (MetadadosRegistro registroAtual : registrosFilhos)
    {
      obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
    }    
  }
  
  /**
   * Same recursive walk for 1500; nothing is removed from this map afterwards.
   */
  private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos)
  {
    for (MetadadosRegistro registroAtual : registrosFilhos)
    {
      obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
      defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
    }    
  }

  /* (non-Javadoc)
   * @see br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade.RegraModificadoraObrigatoriedade#regraSeAplica(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
   */  
  @Override
  public boolean regraSeAplica(Registro registro)
  {
    // Cleared before parsing, so if parse fails, no model flag from the previous record is left
    // set.
    isCodMod57 = false;
    isCodMod63 = false;
    isCodMod67 = false;
    
    parse(registro);
    
    // At most one flag becomes true, because COD_MOD is compared against three distinct strings.
    // For example, "63" sets only isCodMod63, and "55" leaves all three false.
    isCodMod57 = codMod.equals("57");
    isCodMod63 = codMod.equals("63");
    isCodMod67 = codMod.equals("67");
    
    // inicializa com dados originais 
    obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>(); 
    // The D100 field map is rebuilt for every record, whatever its REG and whether or not the rule
    // applies, because its marks depend on the isCodMod63 just set. descritor is neither a local
    // here nor a field declared in this class, so it resolves to an inherited member.
    MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
    defineObrigatoriedadeCamposD100(registroD100);

    // The rule applies only when COD_SIT equals the string "08" exactly. For example, "8" or "00"
    // return false, since the comparison is on strings, not numbers.
    if (codSit.equals("08"))
    {
      return true;        
    }
    else
      return false;    
  }

  /* (non-Javadoc)
   * @see br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade.RegraModificadoraObrigatoriedade#getModificadorObrigatoriedade()
   */
  
  @Override
  public ModificadorObrigatoriedade getModificadorObrigatoriedade()
  {
    // Picks the static maps for the REG parsed by the last regraSeAplica call; any other REG value
    // yields null. For D100, the field map reflects the COD_MOD of that same record, since
    // regraSeAplica has just rebuilt it.
    if(idReg.equals("C100"))
    {
      return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
    }
    else  if(idReg.equals("D100"))
    {
      return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
    }
    else  if(idReg.equals("D400"))
    {
      return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
    }
    else  if(idReg.equals("D500"))
    {
      return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
    }
    else  if(idReg.equals("1500"))
    {
      return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
    }
    else  if(idReg.equals("C500"))
    {
      return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
    }
    else
      return null;
  }
    
  /**
   * Le dados do registro passado.
   * @param registro registro que deve ser lido.
   */  
  private void parse(Registro registro)
  {
    // Reads the three values as strings straight from the record. regraSeAplica and
    // getModificadorObrigatoriedade compare them as text, with no trimming or conversion.
    idReg   = registro.getCampo("REG").getValor();
    codSit  = registro.getCampo("COD_SIT").getValor();
    codMod  = registro.getCampo("COD_MOD").getValor();
  }
  
}
