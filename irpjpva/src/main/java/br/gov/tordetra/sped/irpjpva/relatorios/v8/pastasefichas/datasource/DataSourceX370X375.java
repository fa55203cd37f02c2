/*
 * A JasperReports data source over the X370 register, loaded once from the V8 data module when the
 * object is built. next() walks the entity's list of 20-column pojos row by row. getFieldValue
 * answers the title fields from the entity itself and the content fields from the pojo at the
 * current index. The field DS_subSub10Colunas yields a nested 10-column data source, built from
 * the X375 records tied to the current row's getIdPai. The paging hooks and moveFirst do nothing,
 * so iteration state lives only in index.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.IDMPastasEFichas_V8;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceX370X375 extends ProvedorReportsPastasEFichas
      implements JRRewindableDataSource
{

   /**
    * Cursor into entidade20's pojo list. It starts at -1 so that the first next() moves it to 0,
    * the first row.
    */
   private int                      index      = -1;

   /**
    * Holds the report title, twenty column titles and the row pojos. It is null when loading X370
    * failed.
    */
   private Entidade20Colunas        entidade20 = null;

   /**
    * Kept for the per-row X375 lookups in getFieldValue. It is set only after getRegistroX370
    * returned, so it is non-null whenever entidade20 is.
    */
   private IDMPastasEFichas_V8      dm         = null;

   /**
    * An IndexOutOfBoundsException from getRegistroX370 is swallowed, and any other exception goes
    * to the handler; in both cases entidade20 and dm stay null and next() then returns false.
    */
   public DataSourceX370X375(IDMPastasEFichas_V8 dm)
   {
      super(true);
      try
      {
         // Loading happens once, here; later calls read this snapshot and never query X370 again.
         this.entidade20 = dm.getRegistroX370();
         this.dm = dm;
      }
      catch ( IndexOutOfBoundsException ioobe )
      {
      }
      catch ( Exception ex )
      {
         TratadorExcecao.getSingleton().tratarExcecao(ex);
      }
   }

   /**
    * Advances the cursor first and then tests it. With 3 pojos, calls set index to 0, 1 and 2 and
    * return true, then set 3 and return false. If entidade20 is null, every call returns false,
    * but index still grows.
    */
   public boolean next() throws JRException
   {
      index++;
      if ( entidade20 == null )
      {
         return false;
      }
      return ( index < entidade20.getListaPojos().size() );
   }

   /**
    * Title fields read entidade20 directly and ignore index. Content and sub-report fields need
    * index to point at a real row, which holds only after next() returned true. A field name
    * matching none of the branches yields null.
    */
   public Object getFieldValue(JRField field) throws JRException
   {
      Object value = null;
      String fieldName = field.getName();
      if ( "titulo".equals(fieldName) )
      {
         value = entidade20.getTituloRelatorio();
      }
      else if ( "tituloColuna1".equals(fieldName) )
      {
         value = entidade20.getTituloColuna1();
      }
      else if ( "tituloColuna2".equals(fieldName) )
      {
         value = entidade20.getTituloColuna2();
      }
      else if ( "tituloColuna3".equals(fieldName) )
      {
         value = entidade20.getTituloColuna3();
      }
      else if ( "tituloColuna4".equals(fieldName) )
      {
         value = entidade20.getTituloColuna4();
      }
      else if ( "tituloColuna5".equals(fieldName) )
      {
         value = entidade20.getTituloColuna5();
      }
      else if ( "tituloColuna6".equals(fieldName) )
      {
         value = entidade20.getTituloColuna6();
      }
      else if ( "tituloColuna7".equals(fieldName) )
      {
         value = entidade20.getTituloColuna7();
      }
      else if ( "tituloColuna8".equals(fieldName) )
      {
         value = entidade20.getTituloColuna8();
      }
      else if ( "tituloColuna9".equals(fieldName) )
      {
         value = entidade20.getTituloColuna9();
      }
      else if ( "tituloColuna10".equals(fieldName) )
      {
         value = entidade20.getTituloColuna10();
      }
      else if ( "tituloColuna11".equals(fieldName) )
      {
         value = entidade20.getTituloColuna11();
      }
      else if ( "tituloColuna12".equals(fieldName) )
      {
         value = entidade20.getTituloColuna12();
      }
      else if ( "tituloColuna13".equals(fieldName) )
      {
         value = entidade20.getTituloColuna13();
      }
      else if ( "tituloColuna14".equals(fieldName) )
      {
         value = entidade20.getTituloColuna14();
      }
      else if ( "tituloColuna15".equals(fieldName) )
      {
         value = entidade20.getTituloColuna15();
      }
      else if ( "tituloColuna16".equals(fieldName) )
      {
         value = entidade20.getTituloColuna16();
      }
      else if ( "tituloColuna17".equals(fieldName) )
      {
         value = entidade20.getTituloColuna17();
      }
      else if ( "tituloColuna18".equals(fieldName) )
      {
         value = entidade20.getTituloColuna18();
      }
      else if ( "tituloColuna19".equals(fieldName) )
      {
         value = entidade20.getTituloColuna19();
      }
      else if ( "tituloColuna20".equals(fieldName) )
      {
         value = entidade20.getTituloColuna20();
      }
      else if ( "conteudoColuna1".equals(fieldName) )
      {
         // Each content branch looks up the current row again and casts it to pojo20Colunas, so
         // the list must hold only that type.
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna1();
      }
      else if ( "conteudoColuna2".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna2();
      }
      else if ( "conteudoColuna3".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna3();
      }
      else if ( "conteudoColuna4".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna4();
      }
      else if ( "conteudoColuna5".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna5();
      }
      else if ( "conteudoColuna6".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna6();
      }
      else if ( "conteudoColuna7".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna7();
      }
      else if ( "conteudoColuna8".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna8();
      }
      else if ( "conteudoColuna9".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna9();
      }
      else if ( "conteudoColuna10".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna10();
      }
      else if ( "conteudoColuna11".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna11();
      }
      else if ( "conteudoColuna12".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna12();
      }
      else if ( "conteudoColuna13".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna13();
      }
      else if ( "conteudoColuna14".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna14();
      }
      else if ( "conteudoColuna15".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna15();
      }
      else if ( "conteudoColuna16".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna16();
      }
      else if ( "conteudoColuna17".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna17();
      }
      else if ( "conteudoColuna18".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna18();
      }
      else if ( "conteudoColuna19".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna19();
      }
      else if ( "conteudoColuna20".equals(fieldName) )
      {
         value = ( (pojo20Colunas)entidade20.getListaPojos().get(index) ).getConteudoColuna20();
      }
      else if ( "DS_subSub10Colunas".equals(fieldName) )
      {
         try
         {
            value = new DataSource10Colunas(
                  dm.getRegistroX375(( (pojo20Colunas)entidade20.getListaPojos()
                        .get(index) ).getIdPai()));
         }
         catch ( Exception ex )
         {
            TratadorExcecao.getSingleton().tratarExcecao(ex);
         }
      }
      else if ( "subSub10Colunas".equals(fieldName) )
      {
         // The value comes from a method inherited from ProvedorReportsPastasEFichas; this class
         // adds no per-row logic to it.
         value = getSub5ColunasCDVDescricaoTerceiraColuna();
      }

      return value;
   }

   /**
    * Paging requests are accepted but ignored; the whole list is served in one pass.
    */
   public void setPaginaDaProximaRequisicao(long pagina)
   {
   }

   public void habilitarPaginacao(boolean habilitar)
   {
   }

   /**
    * Rewinding leaves index where it is, so no earlier row is revisited.
    */
   public void moveFirst() throws JRException
   {
   }

}
