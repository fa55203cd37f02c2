/*
 * Feeds a JasperReports fill with the rows of a twenty-column entity built from register 0010.
 * next moves a cursor over the entity's row list, and getFieldValue returns either an entity-wide
 * title or a cell of the current row. Six coded cells go through obterCampoComDescricao, which
 * reads register 0010 metadata from the descriptor. Columns 5, 9, 11 and 12 get a single "code -
 * description" taken from valid-value maps. Columns 7 and 8 hold one code per character and are
 * expanded position by position into quarter or month labels by obterDescFormaTribPer and
 * obterDescMesBalRed.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumMesBalRed;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource0010 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo{

	private DescritorEscrituracao descritor;
	/**
	 * Same cursor as a plain JasperReports data source: it begins at -1 so that the first next()
	 * selects row 0.
	 */
	private int index = -1;
	private Entidade20Colunas entidade20 = null;
	
	public DataSource0010(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
		entidade20 = entidade;
		this.descritor = descritor;
	}
	
	@Override
	public boolean next() throws JRException {
		// With two rows, the calls return true for 0 and 1 and false for 2; with an empty list the
		// first call returns false and no row field is read.
		index++;
		return (index < entidade20.getListaPojos().size());
	}

	/**
	 * Title fields can be read at any time, but each conteudo field indexes the row list with the
	 * cursor, so it needs a preceding next() that returned true.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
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
			// Column 5 is the first coded cell; the raw columns around it are passed through
			// unchanged.
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5());
		}
		else if("conteudoColuna6".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		}
		else if("conteudoColuna7".equals(fieldName)) 
		{
			// Columns 7 and 8 carry strings in which each character is its own code, so their
			// result is a multi-part, multi-line label rather than one pair.
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7());
		}
		else if("conteudoColuna8".equals(fieldName)) 
		{
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8());
		}
		else if("conteudoColuna9".equals(fieldName)) 
		{
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9());
		}
		else if("conteudoColuna10".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		}
		else if("conteudoColuna11".equals(fieldName)) 
		{
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11());
		}
		else if("conteudoColuna12".equals(fieldName)) 
		{
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12());
		}
		else if("conteudoColuna13".equals(fieldName)) 
		{
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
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
	 * The column name selects a single metadata source: a valid-value map for columns 5, 9, 11 and
	 * 12, or the edit metadata's getOutros set for columns 7 and 8. Exactly one branch below then
	 * formats the result.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
			
		// Register metadata is fetched again on every cell, so each call reflects whatever the
		// descriptor holds at that moment.
		MetadadosRegistro metadadosReg0010 = descritor.getMetadadosRegistro("0010");
		MetadadosValorValido metadadosValorValido = null;		
		// The null test on this set later chooses between per-character expansion and a single map
		// lookup.
		Set<RegistroOutro> setEdicaoOutros = null;
		
		if(nomeColuna.equals("conteudoColuna5"))
		{
			metadadosValorValido = metadadosReg0010.getMetadadosCampo("FORMA_APUR").getMetadadosValorValido();
		}
		if(nomeColuna.equals("conteudoColuna7"))
		{			
			// FORMA_TRIB_PER supplies RegistroOutro entries whose id is matched against each
			// character of the cell.
			setEdicaoOutros = metadadosReg0010.getMetadadosCampo("FORMA_TRIB_PER").getMetadadosEdicao().getOutros();			
		}
		if(nomeColuna.equals("conteudoColuna8"))
		{		
			setEdicaoOutros = metadadosReg0010.getMetadadosCampo("MES_BAL_RED").getMetadadosEdicao().getOutros();
		}
		if(nomeColuna.equals("conteudoColuna9"))
		{
			metadadosValorValido = metadadosReg0010.getMetadadosCampo("TIP_ESC_PRE").getMetadadosValorValido();
		}		
		if(nomeColuna.equals("conteudoColuna11"))
		{
			metadadosValorValido = metadadosReg0010.getMetadadosCampo("FORMA_APUR_I").getMetadadosValorValido();
		}			
		if(nomeColuna.equals("conteudoColuna12"))
		{
			metadadosValorValido = metadadosReg0010.getMetadadosCampo("APUR_CSLL").getMetadadosValorValido();
		}
		
		String descricao = "";
		
		// When one of the sets was loaded, the helper output is returned as it stands. It carries
		// no leading "code - " because each part already embeds its own code.
		if(setEdicaoOutros != null)
		{
			if(nomeColuna.equals("conteudoColuna7"))
			{
				descricao = obterDescFormaTribPer(conteudo, setEdicaoOutros);
			}
			else if(nomeColuna.equals("conteudoColuna8"))
			{
				descricao = obterDescMesBalRed(conteudo, setEdicaoOutros);
			}
			return descricao;
		}
		else
		{
			Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
			descricao = valoresValidos.get(conteudo);
			// For a code X whose map entry is D this gives "X - D"; a null or empty cell gives an
			// empty string.
			return ( conteudo != null && !conteudo.isEmpty() ) ?  conteudo + " - " + descricao : "";
		}
	}
	
	// Each character of the content is the code for one quarter (1T..4T)
	private String obterDescFormaTribPer(String conteudo, Set<RegistroOutro> setEdicaoOutros)
	{
		// Stays empty for a null or empty cell, matching the empty result of the map-based
		// columns.
		String descricao = "";
		if(conteudo != null && !conteudo.isEmpty())
		{
			for(int i=0; i < conteudo.length(); i++)
			{
				// The first four positions get labels 1T to 4T, and every label after the first is
				// preceded by ";\n" so that each quarter sits on its own line. A character past
				// the fourth gets no label and is appended straight after the previous part.
				if(i == 0)
				{
					descricao = "1T: ";
				}
				if(i == 1)
				{
					descricao = descricao + ";\n2T: ";
				}
				if(i == 2)
				{
					descricao = descricao + ";\n3T: ";
				}
				if(i == 3)
				{
					descricao = descricao + ";\n4T: ";
				}
				descricao = descricao + conteudo.charAt(i) + " - ";
				// Appends the first value of each entry whose id equals the character. A character
				// with no matching entry leaves just "X - ", so "XY" yields "1T: X - dx;\n2T: Y -
				// dy" when both ids are present.
				for(RegistroOutro reg : setEdicaoOutros)
				{						
					if(String.valueOf(conteudo.charAt(i)).equals(reg.getId()))
					{
						descricao = descricao + reg.getValores()[0];
					}
				}
			}
		}
		return descricao;
	}
	
	// Each character of the content is the code for one month (Jan..Dez)
	private String obterDescMesBalRed(String conteudo, Set<RegistroOutro> setEdicaoOutros)
	{
		// Empty input yields an empty string, just as in the quarter helper.
		String descricao = "";
		if(conteudo != null && !conteudo.isEmpty())
		{
			for(int i=0; i < conteudo.length(); i++)
			{
				if(i == 0)
				{
					descricao = "Jan: ";
				}
				if(i == 1)
				{
					descricao = descricao + "; Fev: ";
				}
				if(i == 2)
				{
					descricao = descricao + "; Mar: ";
				}
				if(i == 3)
				{
					// The labels run Jan to Dez, separated by "; ", with a line break before Abr,
					// Jul and Out so that three months share each line; "XYZ" becomes "Jan: X - a;
					// Fev: Y - b; Mar: Z - c". Characters past the twelfth get no label.
					descricao = descricao + ";\nAbr: ";
				}
				if(i == 4)
				{
					descricao = descricao + "; Mai: ";
				}
				if(i == 5)
				{
					descricao = descricao + "; Jun: ";
				}	
				if(i == 6)
				{
					descricao = descricao + ";\nJul: ";
				}
				if(i == 7)
				{
					descricao = descricao + "; Ago: ";
				}
				if(i == 8)
				{
					descricao = descricao + "; Set: ";
				}	
				
				if(i == 9)
				{
					descricao = descricao + ";\nOut: ";
				}
				if(i == 10)
				{
					descricao = descricao + "; Nov: ";
				}
				if(i == 11)
				{
					descricao = descricao + "; Dez: ";
				}			
				// The description for each character comes from EnumMesBalRed, looked up by that
				// single-character code and rendered in its abbreviated form.
				descricao = descricao + conteudo.charAt(i) + " - " + EnumMesBalRed.getMesBalRedPeloCodigo(String.valueOf(conteudo.charAt(i))).getDescAbreviada();
			}
		}
		return descricao;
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
}
