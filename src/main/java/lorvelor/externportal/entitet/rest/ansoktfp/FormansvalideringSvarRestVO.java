/*
 * Response bean wrapping the list of FormansMeddelandenRestVO messages produced by a validation.
 * The getter returns null until the setter has been called.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class FormansvalideringSvarRestVO implements Serializable
{
	private List<FormansMeddelandenRestVO> formansMeddelandenRestVO;

	public List<FormansMeddelandenRestVO> getFormansMeddelandenRestVO()
	{
		return formansMeddelandenRestVO;
	}

	public void setFormansMeddelandenRestVO(List<FormansMeddelandenRestVO> formansMeddelandenRestVO)
	{
		this.formansMeddelandenRestVO = formansMeddelandenRestVO;
	}
}
