/*
 * Lazily created singleton that maps two-letter movement-type codes to readable descriptions, and
 * renders a code as "code - description" for the report.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

import java.util.Hashtable;

public class DescrTipoMov {

  private Hashtable<String, String> descrTipoMov = new Hashtable<String, String>();
  /**
   * Built on the first getInstance call and reused afterwards, so the table is filled only once.
   */
  private static DescrTipoMov instance;

  private DescrTipoMov() {
    descrTipoMov.put("SI", "Saldo inicial de bens imobilizados");
    descrTipoMov.put("IM", "Imobilização de bem individual");
    descrTipoMov.put("IA", "Imobilização em Andamento - Componente");
    descrTipoMov.put("CI", "Conclusão de Imobilização em Andamento - Bem Resultante");
    descrTipoMov.put("MC", "Imobilização oriunda do Ativo Circulante");
    descrTipoMov.put("BA", "Baixa do Saldo de ICMS - Fim do período de apropriação");
    descrTipoMov.put("AT", "Alienação ou Transferência");
    descrTipoMov.put("PE", "Perecimento, Extravio ou Deterioração");
    descrTipoMov.put("OT", "Outras saídas do Imobilizado");
  }

  public static DescrTipoMov getInstance() {
    if(instance == null) {
      instance = new DescrTipoMov();
    }

    return instance;
  }

  /**
   * For example, "SI" gives "SI - Saldo inicial de bens imobilizados". An unknown or differently
   * cased code such as "si" comes back unchanged. A null code throws NullPointerException, because
   * Hashtable rejects null keys.
   */
  public String getDescricaoTipoMov(String TIPO_MOV) {
    String descr = descrTipoMov.get(TIPO_MOV);
    if(descr != null) {
      return TIPO_MOV + " - " + descr;
    } else {
      return TIPO_MOV;
    }
  }
}
