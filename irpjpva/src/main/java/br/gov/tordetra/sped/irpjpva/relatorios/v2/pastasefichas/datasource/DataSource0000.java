/*
 * Supplies a JasperReports fill with rows from a twenty-column entity. The engine calls next to
 * move a cursor over the entity's list of row objects, then calls getFieldValue for each field.
 * Title fields come from the entity itself, and content fields come from the row at the cursor.
 * Cells conteudoColuna11 and conteudoColuna13 go through obterCampoComDescricao, which looks up
 * their code in register 0000's valid-value metadata and renders "code - description". The cursor
 * is the only state that changes, so one instance serves one pass over the list.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource0000 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo{

	/**
	 * Read only by obterCampoComDescricao, which fetches register 0000 metadata from it on every
	 * call.
	 */
	private DescritorEscrituracao descritor;
	/**
	 * Starts before the first row so that the first next() lands on position 0; between passes it
	 * ranges from -1 up to the list size.
	 */
	private int index = -1;
	/**
	 * Queried on every next() and getFieldValue call, so the list size and the titles are read
	 * live from the entity.
	 */
	private Entidade20Colunas entidade20 = null;
	
	public DataSource0000(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
		entidade20 = entidade;
		this.descritor = descritor;
	}
	
	@Override
	public boolean next() throws JRException {
		// Incrementing before the comparison makes next() both advance and test: with three rows,
		// successive calls give 0, 1, 2 (true) and then 3 (false); with an empty list the first
		// call already returns false.
		index++;
		return (index < entidade20.getListaPojos().size());
	}

	/**
	 * Title fields do not depend on the cursor, but every conteudo field reads the list at index,
	 * so it is only valid after next() has returned true; at -1 or at size the List contract makes
	 * get throw IndexOutOfBoundsException.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Any field name not matched below falls through and yields null.
		Object value = null;
		String fieldName = field.getName();
		
		if("titulo".equals(fieldName)) 
		{
			value = entidade20.getTituloRelatorio();
		}
		else if("tituloColuna1".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna1();
		}
		else if("tituloColuna2".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna2();
		}
		else if("tituloColuna3".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna3();
		}
		else if("tituloColuna4".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna4();
		}
		else if("tituloColuna5".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna5();
		}
		else if("tituloColuna6".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna6();
		}
		else if("tituloColuna7".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna7();
		}
		else if("tituloColuna8".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna8();
		}
		else if("tituloColuna9".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna9();
		}
		else if("tituloColuna10".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna10();
		}
		else if("tituloColuna11".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna11();
		}
		else if("tituloColuna12".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna12();
		}
		else if("tituloColuna13".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna13();
		}
		else if("tituloColuna14".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna14();
		}
		else if("tituloColuna15".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna15();
		}
		else if("tituloColuna16".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna16();
		}
		else if("tituloColuna17".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna17();
		}
		else if("tituloColuna18".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna18();
		}
		else if("tituloColuna19".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna19();
		}
		else if("tituloColuna20".equals(fieldName)) 
		{
			value = entidade20.getTituloColuna20();
		}
		else if("conteudoColuna1".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
		}
		else if("conteudoColuna2".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2();
		}
		else if("conteudoColuna3".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
		}
		else if("conteudoColuna4".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
		}
		else if("conteudoColuna5".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
		}
		else if("conteudoColuna6".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		}
		else if("conteudoColuna7".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
		}
		else if("conteudoColuna8".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
		}
		else if("conteudoColuna9".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
		}
		else if("conteudoColuna10".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		}
		else if("conteudoColuna11".equals(fieldName)) 
		{
			// Column 11 holds a coded value, so it is expanded with its description instead of
			// being returned raw; column 13 below is treated the same way.
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11());
		}
		else if("conteudoColuna12".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
		}
		else if("conteudoColuna13".equals(fieldName)) 
		{
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13());
		}
		else if("conteudoColuna14".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
		}
		else if("conteudoColuna15".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
		}
		else if("conteudoColuna16".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
		}
		else if("conteudoColuna17".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
		}
		else if("conteudoColuna18".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
		}
		else if("conteudoColuna19".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
		}
		else if("conteudoColuna20".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
		}

		return value;
	}

	/**
	 * Both pagination hooks are empty because every row is already held in memory by the entity.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {		
	}
	
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {				
	}
	
	/**
	 * Chooses the metadata field from the report column name: conteudoColuna11 maps to
	 * RETIFICADORA and conteudoColuna13 maps to TIP_ECF; getFieldValue calls this only for those
	 * two columns.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {

			MetadadosRegistro metadadosReg0000 = descritor.getMetadadosRegistro("0000");
			MetadadosValorValido metadadosValorValido = null;
			
			if(nomeColuna.equals("conteudoColuna11"))
			{
				metadadosValorValido = metadadosReg0000.getMetadadosCampo("RETIFICADORA").getMetadadosValorValido();
			}
			if(nomeColuna.equals("conteudoColuna13"))
			{
				metadadosValorValido = metadadosReg0000.getMetadadosCampo("TIP_ECF").getMetadadosValorValido();
			}	
			
			// getValorDescricao maps each valid code to its description, and the raw cell text is
			// used directly as the key.
			Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
			String descricao = valoresValidos.get(conteudo);
			
			// A null or empty code yields an empty string, so blank cells show no dangling
			// separator; a code "N" whose map entry is D yields "N - D".
			return ( conteudo != null && !conteudo.isEmpty() ) ?  conteudo + " - " + descricao : "";
	}
}
