package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.entidades.Reg1500;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.entidades.Reg1510;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Main data source with exactly one row; its fields hold the nested data source for 1500 and the
 * 1510 summary, or the flag "semRegistro" when there is no 1500 record.
 */
public class DsNfEnerEletricaPrincipal extends DataSourceRelatorioObservable {
	
	private IDaoNfEnerEletricaOi dao = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	/**
	 * Starts at -1 so the first call to next() moves it to 0 and loads the data; the second call
	 * moves it to 1 and ends the iteration.
	 */
	private int index = -1;

	public DsNfEnerEletricaPrincipal(IDaoNfEnerEletricaOi dao) {
		this.dao = dao;
	}

	@Override
	public boolean next() throws JRException {
		 // Variável que indica se existem dados a serem processados.
        boolean hasNext = false;
        // Incrementa o índice de registros recebidos.
        index++;
        // Como só haverá um BO, o valor do índice só pode ser 0 ou 1. Por isso já deve parar em 1.
        if (index == 1) {
            // retorna false para sinalizar o final da iteração dos itens.
            return hasNext;
        }
        // Neste datasource não respeitamos a paginação: todos os registros são processados em conjunto.
		try {
			// Both queries run inside next(), so a database failure shows up here as a JRException
			// wrapping the SQLException or ExcecaoBanco.
			ResultSet rs = dao.obterNotaFiscalContaEnergiaEletricaOiReg1500();
			List<Reg1500> listaReg1500 = CustomResultSet.getListDomainEnt(new Reg1500(), rs);
			// Fecha a conexão, já que o resultado já está sendo lido na lista.
            if (rs.getStatement() != null) {
                new ConnectionDelegator(rs.getStatement().getConnection()).close();
            }

			// A null list from the conversion is handled like an empty list, so it also sets
			// "semRegistro".
			int listSize = listaReg1500 == null ? 0 : listaReg1500.size();
			if(listSize > 0){
				DsNfEnerEletricaReg1500 dsNfEnerEletricaReg1500 =  new DsNfEnerEletricaReg1500(dao, listaReg1500);
				fieldsValues.put("DsNfEnerEletricaReg1500", dsNfEnerEletricaReg1500);
				//2ª query principal que gera o resumo
				rs = dao.obterResumoTotaisNotaFiscalContaEnergiaEletricaOiReg1510();

				// The summary is only queried when at least one 1500 record exists; otherwise
				// "DataSourceResumoTotais" is never set and its field reads null.
				fieldsValues.put("DataSourceResumoTotais", new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new Reg1510(), rs)));
				// Fecha a conexão, já que o resultado já está sendo lido na lista.
	            if (rs.getStatement() != null) {
	                new ConnectionDelegator(rs.getStatement().getConnection()).close();
	            }
			}else{
				// The template must check this key. "DsNfEnerEletricaReg1500" is absent in this
				// branch, so that field is null.
				fieldsValues.put("semRegistro", true);
			}
			hasNext = true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		}
		return hasNext;
	}

	/**
	 * Any field name not placed in the map above returns null.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// recupera o valor de cada campo do dataSource.
		return fieldsValues.get(field.getName());
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// Estamos desconsiderando a paginação. Por isso, não precisa habilitar.
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		//Nada para fazer, não leva em consideração a paginação.
	}

}
