/*
 * Builds the main pastas e fichas report on top of DataSourcePastasEFichasV1 by overriding its
 * factory hooks. Each getDS_ hook returns the datasource for one record or record group, and each
 * matching get hook returns the subreport template those rows are drawn with. Single-record
 * sources wrap a record fetched from dm. Multi-level sources receive dm and load their own records
 * starting from the parent id "0". descritor is passed to the sources that need field metadata,
 * and getDS_RegY672 also uses it to choose between two implementations by layout id and version.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourcePastasEFichasV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceY640_Y650;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource.DataSourceY672_5001V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Datasource principal para o relatorio de pastas e fichas.
 *
 */
public class DataSourcePastasEFichasV2 extends DataSourcePastasEFichasV1 implements IDataSourceRelatorioObservaleEcd{

   /**
    * Held as the V2 interface so the overrides can call the record getters it declares; the same
    * object is also given to the superclass.
    */
   private IDMPastasEFichas_V2 dm;
   /**
    * Passed on to the datasources that translate codes and read by getDS_RegY672 for layout id and
    * version.
    */
   protected DescritorEscrituracao descritor;

   public DataSourcePastasEFichasV2(IDMPastasEFichas_V2 dm, DescritorEscrituracao descritor) {
      super(dm, descritor);
      this.dm = dm;
      this.descritor = descritor;
   }

   @Override
   protected DataSourceRelatorioObservable getDS_Reg0000() throws ExcecaoBanco {
      // The record is fetched before the datasource is built, and any ExcecaoBanco from the fetch
      // reaches the caller.
      return new DataSource0000(dm.getRegistro0000(), descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_Reg0010() throws ExcecaoBanco {
      return new DataSource0010(dm.getRegistro0010(), descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_Reg0020() throws ExcecaoBanco {
      return new DataSource0020(dm.getRegistro0020(), descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegE020() throws ExcecaoBanco {
      return new DataSourceE020(dm.getRegistroE020());
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegC040_C050_C051() {
      // The group datasource loads its own records through dm, starting from parent id "0"; the
      // C040 sources get no descritor.
      return new DataSourceC040_C050_C051_V2(dm, "0");
   }

   @Override
   protected JasperReport getRegC040_C050_C051() {
      // Every C040 group shown here is drawn with the same 20-column template from the inherited
      // getter.
      return getSub20Colunas1SubReport();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegC040_C050_C053() {
      return new DataSourceC040_C050_C053_V2(dm, "0");
   }

   @Override
   protected JasperReport getRegC040_C050_C053() {
      return getSub20Colunas1SubReport();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegC040_C100() {
      return new DataSourceC040_C100_V2(dm, "0");
   }

   @Override
   protected JasperReport getRegC040_C100() {
      return getSub20Colunas1SubReport();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegC040_C150_C155_C157() {
      return new DataSourceC040_C150_C155_C157_V2(dm, "0");
   }

   @Override
   protected JasperReport getRegC040_C150_C155_C157() {
      return getSub20Colunas1SubReport();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegC040_C350_C355() {
      return new DataSourceC040_C350_C355_V2(dm, "0");
   }

   @Override
   protected JasperReport getRegC040_C350_C355() {
      return getSub20Colunas1SubReport();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegM030_M300_M305_M310_M312_M315() {
      return new DataSourceM030_M300_M305_M310_M312_M315_V2(dm, "0", descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegM010_Tributo_I() throws ExcecaoBanco {
      return new DataSourceM010(dm.getRegistroM010_Tributo_I());
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegM010_Tributo_C() throws ExcecaoBanco {
      return new DataSourceM010(dm.getRegistroM010_Tributo_C());
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegM030_M350_M355_M360_M362_M365_Tributo_I() {
      return new DataSourceM030_M350_M355_M360_M362_M365_Tributo_I_V2(this.dm, "0", this.descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegQ100() throws ExcecaoBanco {
      // Q100 uses the generic ten-column datasource, and getRegQ100 returns the matching
      // ten-column template.
      return new DataSource10Colunas( dm.getRegistroQ100() );
   }

   @Override
   protected JasperReport getRegQ100() {
      return getSubReport10Colunas();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegX340_X350() {
      return new DataSourceX340_X350_V2(dm, "0", descritor);
   }

   @Override
   protected JasperReport getRegX340_X350() {
      return getSub10Colunas7SubReport();
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegX420() throws ExcecaoBanco {
      return new DataSourceX420(dm.getRegistroX420(),descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegY520() throws ExcecaoBanco {
      return new DataSourceY520(dm.getRegistroY520(), descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegY600() throws ExcecaoBanco {
      return new DataSourceY600(dm.getRegistroY600(),descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegY640_Y650() {
      // Uses the V1 class DataSourceY640_Y650, given the V2 dm and the descriptor.
      return new DataSourceY640_Y650(dm, "0", descritor );
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegY671() throws ExcecaoBanco {
      return new DataSourceY671(dm.getRegistroY671(), descritor);
   }

   @Override
   protected DataSourceRelatorioObservable getDS_RegY672() throws ExcecaoBanco {
      // Both values reach here as strings; a non-numeric id or version makes Integer.parseInt
      // throw NumberFormatException, which this method does not catch.
      int id = Integer.parseInt(descritor.getId());
      int versao = Integer.parseInt(descritor.getVersao());

      // Each listed id has its own highest version that keeps DataSourceY672: id 2002 with version
      // 1 matches, while id 2002 with version 2, or any id not listed, falls to the else branch.
      if ((id == 1008 && versao <=4)||
          (id == 2001 && versao <=2)||
          (id == 2002 && versao <=1)||
          (id == 2003 && versao <=2)||
          (id == 2004 && versao <=3)||
          (id == 3001 && versao <=1)||
          (id == 3002 && versao <=2)||
          (id == 4001 && versao <=3))
      {
         return new DataSourceY672(dm.getRegistroY672(),descritor);
      }
      else
      {
         // The same dm.getRegistroY672() record is read in both branches, so only the datasource
         // class changes.
         return new DataSourceY672_5001V1(dm.getRegistroY672(),descritor);
      }

   }
}
